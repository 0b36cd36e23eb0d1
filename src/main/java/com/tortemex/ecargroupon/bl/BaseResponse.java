/*
 * Shared reply base; success stays false unless it is set.
 */
package com.tortemex.ecargroupon.bl;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	public boolean success = false;
	public String message;
}
