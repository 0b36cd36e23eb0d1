/*
 * Mutable holder for a response made of a status string, an appversion string and one DataBean,
 * which in turn carries a count string and three lists of nested records. Callers fill it through
 * setters and read it back through getters. No method validates, copies or derives anything, so
 * every value reads back exactly as last set. Two of the lists share the GrouponlistBean element
 * type, while seriallist holds SeriallistBean records.
 */
package com.tortemex.ecargroupon.beans.buycar;

import java.util.List;

public class GrouponListBean
{
	private String   status;
	private String   appversion;
	/**
	 * Stays null until setData is called, so calling getData().getGrouponlist() on a fresh
	 * instance throws NullPointerException.
	 */
	private DataBean data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getAppversion()
	{
		return appversion;
	}

	public void setAppversion(String appversion)
	{
		this.appversion = appversion;
	}

	public DataBean getData()
	{
		return data;
	}

	public void setData(DataBean data)
	{
		this.data = data;
	}

	public static class DataBean
	{
		/**
		 * Kept as a String rather than a number, so any arithmetic or comparison needs the caller
		 * to parse it first.
		 */
		private String grouponcount;

		private List<GrouponlistBean> grouponlist;

		private List<SeriallistBean> seriallist;

		/**
		 * Uses the same element type as grouponlist, so one GrouponlistBean instance can sit in
		 * both lists, and a change made through its setters shows in each.
		 */
		private List<GrouponlistBean> hotgrouponlist;

		public String getGrouponcount()
		{
			return grouponcount;
		}

		public void setGrouponcount(String grouponcount)
		{
			this.grouponcount = grouponcount;
		}

		public List<GrouponlistBean> getGrouponlist()
		{
			return grouponlist;
		}

		public void setGrouponlist(List<GrouponlistBean> grouponlist)
		{
			// Stores the caller's list reference itself, so later additions to that list appear
			// through getGrouponlist without another set call.
			this.grouponlist = grouponlist;
		}

		public List<SeriallistBean> getSeriallist()
		{
			return seriallist;
		}

		public void setSeriallist(List<SeriallistBean> seriallist)
		{
			this.seriallist = seriallist;
		}

		public List<GrouponlistBean> getHotgrouponlist()
		{
			return hotgrouponlist;
		}

		public void setHotgrouponlist(List<GrouponlistBean> hotgrouponlist)
		{
			this.hotgrouponlist = hotgrouponlist;
		}

		/**
		 * Static nested, so it can be created without a DataBean or GrouponListBean instance.
		 */
		public static class GrouponlistBean
		{
			private String grouponid;
			private String grouponname;
			private String imgurl;
			private String stage;
			private String brandid;
			private String brandlogo;
			/**
			 * Start and end times are Strings here, unlike the long endtime in HomeBean's
			 * IgrouponlistBean, so values can't be moved between the two without conversion.
			 */
			private String starttime;
			private String endtime;
			/**
			 * The only primitive field of this record; it reads 0 until set, so 0 can't be told
			 * apart from an unset value.
			 */
			private int groupontype;
			private String superscript;
			private String discount;
			private String number;

			public String getGrouponid()
			{
				return grouponid;
			}

			public void setGrouponid(String grouponid)
			{
				this.grouponid = grouponid;
			}

			public String getGrouponname()
			{
				return grouponname;
			}

			public void setGrouponname(String grouponname)
			{
				this.grouponname = grouponname;
			}

			public String getImgurl()
			{
				return imgurl;
			}

			public void setImgurl(String imgurl)
			{
				this.imgurl = imgurl;
			}

			public String getStage()
			{
				return stage;
			}

			public void setStage(String stage)
			{
				this.stage = stage;
			}

			public String getBrandid()
			{
				return brandid;
			}

			public void setBrandid(String brandid)
			{
				this.brandid = brandid;
			}

			public String getBrandlogo()
			{
				return brandlogo;
			}

			public void setBrandlogo(String brandlogo)
			{
				this.brandlogo = brandlogo;
			}

			public String getStarttime()
			{
				return starttime;
			}

			public void setStarttime(String starttime)
			{
				this.starttime = starttime;
			}

			public String getEndtime()
			{
				return endtime;
			}

			public void setEndtime(String endtime)
			{
				this.endtime = endtime;
			}

			public int getGroupontype()
			{
				return groupontype;
			}

			public void setGroupontype(int groupontype)
			{
				this.groupontype = groupontype;
			}

			public String getSuperscript()
			{
				return superscript;
			}

			public void setSuperscript(String superscript)
			{
				this.superscript = superscript;
			}

			public String getDiscount()
			{
				return discount;
			}

			public void setDiscount(String discount)
			{
				this.discount = discount;
			}

			public String getNumber()
			{
				return number;
			}

			public void setNumber(String number)
			{
				this.number = number;
			}
		}

		public static class SeriallistBean
		{
			private String serialname;
			/**
			 * An int here, while the type field in HomeBean's HotseriallistBean is a String.
			 */
			private int type;
			private String superscript;
			private String guideprice;
			private String serialid;
			private String seriallogo;

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getSerialid() {
				return serialid;
			}

			public void setSerialid(String serialid) {
				this.serialid = serialid;
			}

			public String getSerialname()
			{
				return serialname;
			}

			public void setSerialname(String serialname)
			{
				this.serialname = serialname;
			}

			public String getSeriallogo()
			{
				return seriallogo;
			}

			public void setSeriallogo(String seriallogo)
			{
				this.seriallogo = seriallogo;
			}

			public String getSuperscript()
			{
				return superscript;
			}

			public void setSuperscript(String superscript)
			{
				this.superscript = superscript;
			}

			public String getGuideprice()
			{
				return guideprice;
			}

			public void setGuideprice(String guideprice)
			{
				this.guideprice = guideprice;
			}
		}
	}
}
