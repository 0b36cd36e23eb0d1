/*
 * Mutable holder that one class uses for the brand, series and model levels of the car pickers and
 * the compare list. Screens copy values from parsed responses into the setters they need, pass the
 * bean on, and read back only those fields. Every value except the tick flag is text.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.io.Serializable;

/**
 * One brand, series or car model, filled by hand from the choose-car responses; each screen sets
 * only the fields it needs and the rest stay null. Serializable because the pickers return it
 * under the "bean" extra, and select is the tick state kept in the local compare list.
 */
public class CarBean implements Serializable
{
	/**
	 * Fixed so that a stored or passed copy still matches the class after edits, as long as field
	 * types stay compatible; changing it makes older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Brand, series and model each have an id, name and logo. Any of the three groups can be null
	 * on a given bean, so check the group your screen filled.
	 */
	private String  brandId;
	private String  brandName;
	private String  brandLogo;
	private String  serialId;
	private String  serialName;
	private String  serialLogo;
	private String  zhName;
	private String  pvCount;
	private String  sale;
	private String  carId;
	private String  carName;
	private String  carLogo;
	private String  engine;
	/**
	 * Prices are strings, so parse them before comparing or adding them: as text, "9" sorts after
	 * "10".
	 */
	private String  guidePrice;
	private String  price;
	private String  lowPrice;
	private String  highPrice;
	/**
	 * sellStatus is text like the other fields, so compare it with equals.
	 */
	private String  sellStatus;
	private String  compareName;
	/**
	 * A plain boolean that is false until set and never null. It is not transient, so it is
	 * written out with the rest of the bean when serialized.
	 */
	private boolean select;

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

	public String getSerialId()
	{
		return serialId;
	}

	public void setSerialId(String serialId)
	{
		this.serialId = serialId;
	}

	public String getSerialName()
	{
		return serialName;
	}

	public void setSerialName(String serialName)
	{
		this.serialName = serialName;
	}

	public String getSerialLogo()
	{
		return serialLogo;
	}

	public void setSerialLogo(String serialLogo)
	{
		this.serialLogo = serialLogo;
	}

	public String getZhName()
	{
		return zhName;
	}

	public void setZhName(String zhName)
	{
		this.zhName = zhName;
	}

	public String getPvCount()
	{
		return pvCount;
	}

	public void setPvCount(String pvCount)
	{
		this.pvCount = pvCount;
	}

	public String getSale()
	{
		return sale;
	}

	public void setSale(String sale)
	{
		this.sale = sale;
	}

	public String getCarId()
	{
		return carId;
	}

	public void setCarId(String carId)
	{
		this.carId = carId;
	}

	public String getCarName()
	{
		return carName;
	}

	public void setCarName(String carName)
	{
		this.carName = carName;
	}

	public String getCarLogo()
	{
		return carLogo;
	}

	public void setCarLogo(String carLogo)
	{
		this.carLogo = carLogo;
	}

	public String getEngine()
	{
		return engine;
	}

	public void setEngine(String engine)
	{
		this.engine = engine;
	}

	public String getGuidePrice()
	{
		return guidePrice;
	}

	public void setGuidePrice(String guidePrice)
	{
		this.guidePrice = guidePrice;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getLowPrice()
	{
		return lowPrice;
	}

	public void setLowPrice(String lowPrice)
	{
		this.lowPrice = lowPrice;
	}

	public String getHighPrice()
	{
		return highPrice;
	}

	public void setHighPrice(String highPrice)
	{
		this.highPrice = highPrice;
	}

	public String getSellStatus()
	{
		return sellStatus;
	}

	public void setSellStatus(String sellStatus)
	{
		this.sellStatus = sellStatus;
	}

	public String getCompareName()
	{
		return compareName;
	}

	public void setCompareName(String compareName)
	{
		this.compareName = compareName;
	}

	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}
}
