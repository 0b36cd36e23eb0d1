/*
 * Plain holder for the ad response: status and appversion as text, plus the nested data object,
 * which stays null until it is set.
 */
package com.tortemex.ecargroupon.beans.ad;

/**
 * Ad response, also kept as JSON on the device; data holds the ad info and the recom flag.
 */
public class AdBean
{
	private String     status;
	private String     appversion;
	private AdDataBean data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getAppversion()
	{
		return appversion;
	}

	public void setAppversion(String appversion)
	{
		this.appversion = appversion;
	}

	public AdDataBean getData()
	{
		return data;
	}

	public void setData(AdDataBean data)
	{
		this.data = data;
	}
}
