/*
 * Plain two-field holder. code is text here, while ProvinceBean keeps codes as int, so those
 * values need converting before they are stored here.
 */
package com.tortemex.ecargroupon.beans.city;

/**
 * A city as stored in the preferences and shown in the city grid: code and name.
 */
public class CityBean
{
	private String code;
	private String name;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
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
}
