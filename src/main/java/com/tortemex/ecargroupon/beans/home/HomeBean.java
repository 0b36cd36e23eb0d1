/*
 * Mutable holder shaped like GrouponListBean's envelope: a status string, an appversion string and
 * one DataBean, here carrying four lists of nested static record types. Values pass in and out
 * unchanged through paired getters and setters, and no method checks, copies or combines them.
 * Several record types declare fields between their accessors, which Java allows because member
 * order doesn't affect field access within a class.
 */
package com.tortemex.ecargroupon.beans.home;

import java.util.List;

public class HomeBean
{
	private String   status;
	private String   appversion;
	/**
	 * Null on a new instance, so callers must check it before reaching the lists inside.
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
		 * Each list field stays null until its setter runs, and the getter returns that same list
		 * object, so edits made by a reader change the data held here.
		 */
		private List<FocuslistBean>    focuslist;
		private List<HotbrandlistBean> hotbrandlist;

		private List<HotseriallistBean> hotseriallist;

		private List<IgrouponlistBean> igrouponlist;

		public List<FocuslistBean> getFocuslist()
		{
			return focuslist;
		}

		public void setFocuslist(List<FocuslistBean> focuslist)
		{
			this.focuslist = focuslist;
		}

		public List<HotbrandlistBean> getHotbrandlist()
		{
			return hotbrandlist;
		}

		public void setHotbrandlist(List<HotbrandlistBean> hotbrandlist)
		{
			this.hotbrandlist = hotbrandlist;
		}

		public List<HotseriallistBean> getHotseriallist()
		{
			return hotseriallist;
		}

		public void setHotseriallist(List<HotseriallistBean> hotseriallist)
		{
			this.hotseriallist = hotseriallist;
		}

		public List<IgrouponlistBean> getIgrouponlist()
		{
			return igrouponlist;
		}

		public void setIgrouponlist(List<IgrouponlistBean> igrouponlist)
		{
			this.igrouponlist = igrouponlist;
		}

		/**
		 * Similar to GrouponListBean.DataBean.GrouponlistBean but not the same type; endtime and
		 * number are primitives here, so one record type can't be used for both.
		 */
		public static class IgrouponlistBean
		{
			private String grouponid;
			private String imgurl;
			private String  stage;
			/**
			 * Declared as long, so an absent value reads as 0 rather than null.
			 */
			private long endtime;
			public String getStage() {
				return stage;
			}

			public void setStage(String stage) {
				this.stage = stage;
			}

			/**
			 * These fields belong to the class just like those above the stage accessors; their
			 * position after methods changes nothing.
			 */
			private String grouponname;
			private int groupontype;
			private String superscript;
			/**
			 * An int here but a String in GrouponListBean's record, so copying between them needs
			 * parsing or formatting.
			 */
			private int number;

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

			public long getEndtime()
			{
				return endtime;
			}

			public void setEndtime(long endtime)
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

			public int getNumber()
			{
				return number;
			}

			public void setNumber(int number)
			{
				this.number = number;
			}
		}

		public static class HotseriallistBean
		{
			/**
			 * Holds type as a String, unlike the int type in FocuslistBean and in
			 * GrouponListBean's SeriallistBean.
			 */
			private String type;
			private String brandid;
			private String brandname;
			private String serialname;
			private String seriallogo;
			private String serialid;
			private String guideprice;
			private String superscript;

			public String getZhname() {
				return zhname;
			}

			public void setZhname(String zhname) {
				this.zhname = zhname;
			}

			/**
			 * Declared after its accessors; they still compile because field order within a class
			 * doesn't matter for method bodies.
			 */
			private String zhname;

			public String getSuperscript() {
				return superscript;
			}

			public void setSuperscript(String superscript) {
				this.superscript = superscript;
			}

			public String getGuideprice() {
				return guideprice;
			}

			public void setGuideprice(String guideprice) {
				this.guideprice = guideprice;
			}
			public String getSerialname() {
				return serialname;
			}

			public void setSerialname(String serialname) {
				this.serialname = serialname;
			}

			public String getSeriallogo() {
				return seriallogo;
			}

			public void setSeriallogo(String seriallogo) {
				this.seriallogo = seriallogo;
			}

			public String getSerialid() {
				return serialid;
			}

			public void setSerialid(String serialid) {
				this.serialid = serialid;
			}
			public String getBrandid() {
				return brandid;
			}

			public void setBrandid(String brandid) {
				this.brandid = brandid;
			}

			public String getBrandname() {
				return brandname;
			}

			public void setBrandname(String brandname) {
				this.brandname = brandname;
			}
			public String getType()
			{
				return type;
			}

			public void setType(String type)
			{
				this.type = type;
			}
		}

		/**
		 * Has only three String fields, all null until set.
		 */
		public static class HotbrandlistBean
		{
			private String brandid;
			private String brandlogo;
			private String brandname;

			public String getBrandid()
			{
				return brandid;
			}

			public void setBrandid(String brandid)
			{
				this.brandid = brandid;
			}

			public String getBrandname()
			{
				return brandname;
			}

			public void setBrandname(String brandname)
			{
				this.brandname = brandname;
			}

			public String getBrandlogo()
			{
				return brandlogo;
			}

			public void setBrandlogo(String brandlogo)
			{
				this.brandlogo = brandlogo;
			}
		}

		/**
		 * Mixes the int fields groupontype, type, sharetype and focusid with String fields; on a
		 * new instance the ints default to 0 and the Strings to null.
		 */
		public static class FocuslistBean
		{
			private int groupontype;
			private int type;
			private String grouponid;
			private String imgurl;
			private String activehref;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			/**
			 * An ordinary instance field like the others, even though it is declared after
			 * getTitle and setTitle.
			 */
			private String title;
			private int sharetype;
			/**
			 * focusid is an int while grouponid in the same record is a String, so the two
			 * identifiers are not interchangeable without conversion.
			 */
			private int focusid;
			public int getSharetype() {
				return sharetype;
			}

			public void setSharetype(int sharetype) {
				this.sharetype = sharetype;
			}

			public int getFocusid() {
				return focusid;
			}

			public void setFocusid(int focusid) {
				this.focusid = focusid;
			}

			public int getGroupontype()
			{
				return groupontype;
			}

			public void setGroupontype(int groupontype)
			{
				this.groupontype = groupontype;
			}

			public int getType()
			{
				return type;
			}

			public void setType(int type)
			{
				this.type = type;
			}

			public String getGrouponid()
			{
				return grouponid;
			}

			public void setGrouponid(String grouponid)
			{
				this.grouponid = grouponid;
			}

			public String getActivehref()
			{
				return activehref;
			}

			public void setActivehref(String activehref)
			{
				this.activehref = activehref;
			}

			public String getImgurl()
			{
				return imgurl;
			}

			public void setImgurl(String imgurl)
			{
				this.imgurl = imgurl;
			}
		}
	}
}
