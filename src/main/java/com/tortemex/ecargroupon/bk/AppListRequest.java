/*
 * Serializable app-list request; all five fields are public strings that start as null.
 */
package com.tortemex.ecargroupon.bk;

import java.io.Serializable;

/**
 * AppList请求参数
 * 
 */
public class AppListRequest implements Serializable {
	public String appId;
	public String appVersion;
	public String packageName;
	public String signature;
	public String extra;
}
