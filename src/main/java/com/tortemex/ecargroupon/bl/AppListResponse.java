/*
 * Reply carrying a title and content on top of the success flag and message.
 */
package com.tortemex.ecargroupon.bl;

import java.io.Serializable;

public class AppListResponse extends BaseResponse implements Serializable {
	public String content;
	
	public String title;
}
