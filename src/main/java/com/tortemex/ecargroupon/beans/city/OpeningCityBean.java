/*
 * Plain holder for the city-open response: status and appversion as text, plus a nested DataBean
 * with the city id and open flag, which stays null until set.
 */
package com.tortemex.ecargroupon.beans.city;

/**
 * Response to the "is this city open" check.
 */
public class OpeningCityBean
{
	private String   status;
	private String   appversion;
	private DataBean data;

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

	public DataBean getData()
	{
		return data;
	}

	public void setData(DataBean data)
	{
		this.data = data;
	}

	/**
	 * The city id and whether it is open; isopen "2" means open.
	 */
	public static class DataBean
	{
		private String cityid;
		/**
		 * A string, so test it with "2".equals(isopen); that gives false, not an exception, when
		 * the field is null.
		 */
		private String isopen;

		public String getCityid()
		{
			return cityid;
		}

		public void setCityid(String cityid)
		{
			this.cityid = cityid;
		}

		public String getIsopen()
		{
			return isopen;
		}

		public void setIsopen(String isopen)
		{
			this.isopen = isopen;
		}
	}
}
