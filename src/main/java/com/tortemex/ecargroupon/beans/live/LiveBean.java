/*
 * Mutable holder for one live show: its id, title, time window, logo, watch page, status, area and
 * share details, all as text. Screens read the fields back through the getters to list the show,
 * open its page and share it.
 */
package com.tortemex.ecargroupon.beans.live;

/**
 * One live show, filled by hand from the live list; startTime and endTime are epoch milliseconds
 * as text. Also cached as a JSON array under "Live".
 */
public class LiveBean
{
	private String id;
	private String title;
	/**
	 * Millisecond values far exceed int range, so parse them with Long.parseLong, not
	 * Integer.parseInt, before comparing them with System.currentTimeMillis. Null or non-numeric
	 * text throws NumberFormatException.
	 */
	private String startTime;
	private String endTime;
	private String logo;
	private String liveWapUrl;
	/**
	 * liveStatus and liveArea are strings, so compare them with equals.
	 */
	private String liveStatus;
	private String liveArea;
	/**
	 * The four share fields are set separately, and any of them may be null.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImg;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getLiveWapUrl()
	{
		return liveWapUrl;
	}

	public void setLiveWapUrl(String liveWapUrl)
	{
		this.liveWapUrl = liveWapUrl;
	}

	public String getLiveStatus()
	{
		return liveStatus;
	}

	public void setLiveStatus(String liveStatus)
	{
		this.liveStatus = liveStatus;
	}

	public String getLiveArea()
	{
		return liveArea;
	}

	public void setLiveArea(String liveArea)
	{
		this.liveArea = liveArea;
	}

	public String getShareTitle()
	{
		return shareTitle;
	}

	public void setShareTitle(String shareTitle)
	{
		this.shareTitle = shareTitle;
	}

	public String getShareContent()
	{
		return shareContent;
	}

	public void setShareContent(String shareContent)
	{
		this.shareContent = shareContent;
	}

	public String getShareUrl()
	{
		return shareUrl;
	}

	public void setShareUrl(String shareUrl)
	{
		this.shareUrl = shareUrl;
	}

	public String getShareImg()
	{
		return shareImg;
	}

	public void setShareImg(String shareImg)
	{
		this.shareImg = shareImg;
	}
}
