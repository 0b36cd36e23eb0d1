/*
 * Mutable holder for one picture entry. It carries the picture's id, name, count and image url,
 * the prices and sale state of the car shown, the brand, series, car and colour ids, and the share
 * title and link. All values are text and are read back through the getters.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.io.Serializable;

/**
 * One car picture with its price and share details. Serializable because the picture grids pass
 * a list of these to PicDetailActivity under the "list" extra.
 */
public class CarPicBean implements Serializable
{
	/**
	 * Fixed version id; keep it while fields stay compatible so a serialized list still reads back
	 * into this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, so the whole bean serializes. Adding a field of a non-serializable
	 * type would make writing the list throw NotSerializableException.
	 */
	private String picId;
	private String name;
	private String count;
	private String url;
	/**
	 * Both prices are text, so parse them before comparing.
	 */
	private String guidePrice;
	private String markPrice;
	private String colorId;
	private String brandId;
	private String serialId;
	private String carId;
	/**
	 * sellStatus and sellStatusName are set independently, and nothing here keeps them in step.
	 */
	private String sellStatus;
	private String sellStatusName;
	private String shareTitle;
	private String shareUrl;

	public String getPicId()
	{
		return picId;
	}

	public void setPicId(String picId)
	{
		this.picId = picId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getGuidePrice()
	{
		return guidePrice;
	}

	public void setGuidePrice(String guidePrice)
	{
		this.guidePrice = guidePrice;
	}

	public String getMarkPrice()
	{
		return markPrice;
	}

	public void setMarkPrice(String markPrice)
	{
		this.markPrice = markPrice;
	}

	public String getColorId()
	{
		return colorId;
	}

	public void setColorId(String colorId)
	{
		this.colorId = colorId;
	}

	public String getBrandId()
	{
		return brandId;
	}

	public void setBrandId(String brandId)
	{
		this.brandId = brandId;
	}

	public String getSerialId()
	{
		return serialId;
	}

	public void setSerialId(String serialId)
	{
		this.serialId = serialId;
	}

	public String getCarId()
	{
		return carId;
	}

	public void setCarId(String carId)
	{
		this.carId = carId;
	}

	public String getSellStatus()
	{
		return sellStatus;
	}

	public void setSellStatus(String sellStatus)
	{
		this.sellStatus = sellStatus;
	}

	public String getSellStatusName()
	{
		return sellStatusName;
	}

	public void setSellStatusName(String sellStatusName)
	{
		this.sellStatusName = sellStatusName;
	}

	public String getShareTitle()
	{
		return shareTitle;
	}

	public void setShareTitle(String shareTitle)
	{
		this.shareTitle = shareTitle;
	}

	public String getShareUrl()
	{
		return shareUrl;
	}

	public void setShareUrl(String shareUrl)
	{
		this.shareUrl = shareUrl;
	}
}
