/*
 * Holds one brand for the first-launch picker: its id, display name and logo string, and the
 * series under it as CarBean items. All fields are set and read through plain accessors with no
 * checks.
 */
package com.tortemex.ecargroupon.beans.splash;

import java.util.List;

/**
 * A brand on the first-launch picker with the series it offers.
 */
public class BrandBean
{
	private String        brandId;
	private String        brandName;
	private String        brandLogo;
	/**
	 * Null until setList is called; getList returns the same list object that was stored.
	 */
	private List<CarBean> list;

	public String getBrandId()
	{
		return brandId;
	}

	public void setBrandId(String brandId)
	{
		this.brandId = brandId;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public String getBrandLogo()
	{
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo)
	{
		this.brandLogo = brandLogo;
	}

	public List<CarBean> getList()
	{
		return list;
	}

	public void setList(List<CarBean> list)
	{
		this.list = list;
	}
}
