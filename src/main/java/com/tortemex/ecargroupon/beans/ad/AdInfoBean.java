/*
 * Plain holder for one ad's display settings, all kept as strings.
 */
package com.tortemex.ecargroupon.beans.ad;

/**
 * The ad itself. showtime is the countdown in seconds, jumptype "0" means taps do nothing and "3"
 * opens url; localPath is where the ad picture was saved on the device.
 */
public class AdInfoBean
{
	/**
	 * The codes are strings, so compare them with equals, not ==.
	 */
	private String jumptype;
	/**
	 * Kept as text, so the countdown and the picture size (imgwidth, imgheight) must be parsed
	 * before any arithmetic. A null or non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String showtime;
	private String imgwidth;
	private String imgheight;
	private String url;
	private String title;
	private String localPath;

	public String getJumptype()
	{
		return jumptype;
	}

	public void setJumptype(String jumptype)
	{
		this.jumptype = jumptype;
	}

	public String getShowtime()
	{
		return showtime;
	}

	public void setShowtime(String showtime)
	{
		this.showtime = showtime;
	}

	public String getImgwidth()
	{
		return imgwidth;
	}

	public void setImgwidth(String imgwidth)
	{
		this.imgwidth = imgwidth;
	}

	public String getImgheight()
	{
		return imgheight;
	}

	public void setImgheight(String imgheight)
	{
		this.imgheight = imgheight;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getLocalPath()
	{
		return localPath;
	}

	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}
}
