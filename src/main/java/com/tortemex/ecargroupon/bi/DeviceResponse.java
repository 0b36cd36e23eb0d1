/*
 * Serializable reply to a device report: a success flag, a message and a string map.
 */
package com.tortemex.ecargroupon.bi;

import java.io.Serializable;
import java.util.Map;

/**
 * 设备数据响应主体.
 * 
 */
public class DeviceResponse implements Serializable {
	public boolean success;
	public String message;
	public Map<String, String> data;
}
