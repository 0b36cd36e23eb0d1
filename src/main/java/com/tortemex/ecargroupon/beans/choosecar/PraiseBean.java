/*
 * Plain holder for either a praise list entry or a label tile. Every value is text, and fields the
 * screen does not use stay null.
 */
package com.tortemex.ecargroupon.beans.choosecar;

/**
 * One praise entry. The list page fills car, score and star (star is parsed as an int); the label
 * grids reuse carName for the label text and newsUrl for its page.
 */
public class PraiseBean
{
	private String carId;
	private String carName;
	private String carLogo;
	private String score;
	/**
	 * Stored as text, so a null or non-numeric star makes Integer.parseInt throw
	 * NumberFormatException. score is also kept as text and is never parsed here.
	 */
	private String star;
	private String desc;
	private String newsUrl;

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

	public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public String getStar()
	{
		return star;
	}

	public void setStar(String star)
	{
		this.star = star;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getNewsUrl()
	{
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl)
	{
		this.newsUrl = newsUrl;
	}
}
