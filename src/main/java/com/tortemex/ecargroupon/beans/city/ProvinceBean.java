/*
 * Plain holder for the province response. The nested DataBean is used at both levels: a province
 * holds its cities in citylist as more DataBean objects, so walking the data takes two nested
 * loops.
 */
package com.tortemex.ecargroupon.beans.city;

import java.util.List;

/**
 * Province list response; data is a plain list of provinces, each with its cities.
 */
public class ProvinceBean
{
	private String         status;
	private String         appversion;
	private List<DataBean> data;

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

	public List<DataBean> getData()
	{
		return data;
	}

	public void setData(List<DataBean> data)
	{
		this.data = data;
	}

	/**
	 * A province, or a city inside citylist; code is numeric and callers turn it into a string.
	 * citylist is null for cities.
	 */
	public static class DataBean
	{
		/**
		 * An int defaults to 0 when unset, so a missing code cannot be told apart from a code of
		 * 0.
		 */
		private int            code;
		private String         name;
		/**
		 * Check for null before looping, both on city entries and on provinces whose list was
		 * never set.
		 */
		private List<DataBean> citylist;

		public int getCode()
		{
			return code;
		}

		public void setCode(int code)
		{
			this.code = code;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public List<DataBean> getCitylist()
		{
			return citylist;
		}

		public void setCitylist(List<DataBean> citylist)
		{
			this.citylist = citylist;
		}
	}
}
