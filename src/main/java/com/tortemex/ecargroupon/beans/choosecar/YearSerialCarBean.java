/*
 * Plain holder that pairs a model-year label with its EngineSerialCarBean groups. Unlike its
 * elements it is not Serializable, so only the inner groups can go into an extra.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.util.List;

/**
 * One model year of a series (one tab), holding its engine groups.
 */
public class YearSerialCarBean
{
	private String                    year;
	private List<EngineSerialCarBean> list;

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public List<EngineSerialCarBean> getList()
	{
		return list;
	}

	public void setList(List<EngineSerialCarBean> list)
	{
		this.list = list;
	}
}
