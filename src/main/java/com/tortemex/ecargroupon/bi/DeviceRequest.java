/*
 * Serializable device report payload with public fields: app key, session, signature and two
 * string maps.
 */
package com.tortemex.ecargroupon.bi;

import java.io.Serializable;
import java.util.Map;

/**
 * 设备数据请求主体
 * 
 */
public class DeviceRequest implements Serializable {
	public Map<String, String> extraParams;
	public String appKey;
	public String sessionId;
	public String sign;
	public Map<String, String> params;
}
