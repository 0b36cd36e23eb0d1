/*
 * Holds an AdInfoBean and a recom string as a plain mutable pair; each setter replaces the stored
 * reference.
 */
package com.tortemex.ecargroupon.beans.ad;

public class AdDataBean
{
	private AdInfoBean adinfo;

	private String     recom;

	public String getRecom()
	{
		return recom;
	}

	public void setRecom(String recom)
	{
		this.recom = recom;
	}

	public AdInfoBean getAdinfo()
	{
		return adinfo;
	}

	public void setAdinfo(AdInfoBean adinfo)
	{
		this.adinfo = adinfo;
	}

}
