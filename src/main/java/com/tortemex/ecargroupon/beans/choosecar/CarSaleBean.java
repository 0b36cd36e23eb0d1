/*
 * Mutable holder for one dealer offer: the offer's id, title and page, the car it is for, the
 * dealer's name and phone, and three prices, all as text. It is neither Serializable nor
 * Parcelable, so it cannot be put in an Intent extra as it stands.
 */
package com.tortemex.ecargroupon.beans.choosecar;

/**
 * One dealer offer; url is the car picture and newsUrl the offer detail page.
 */
public class CarSaleBean
{
	private String newsId;
	private String newsTitle;
	private String newsUrl;
	private String carId;
	private String carName;
	private String dealerName;
	private String url;
	/**
	 * Text keeps leading zeros and separators that a numeric type would drop.
	 */
	private String phone;
	/**
	 * price, guidePrice and downPrice are independent strings. Nothing here checks that they
	 * agree, and any difference between them must be computed after parsing.
	 */
	private String price;
	private String guidePrice;
	private String downPrice;

	public String getNewsId()
	{
		return newsId;
	}

	public void setNewsId(String newsId)
	{
		this.newsId = newsId;
	}

	public String getNewsTitle()
	{
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle)
	{
		this.newsTitle = newsTitle;
	}

	public String getNewsUrl()
	{
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl)
	{
		this.newsUrl = newsUrl;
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

	public String getDealerName()
	{
		return dealerName;
	}

	public void setDealerName(String dealerName)
	{
		this.dealerName = dealerName;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getGuidePrice()
	{
		return guidePrice;
	}

	public void setGuidePrice(String guidePrice)
	{
		this.guidePrice = guidePrice;
	}

	public String getDownPrice()
	{
		return downPrice;
	}

	public void setDownPrice(String downPrice)
	{
		this.downPrice = downPrice;
	}
}
