/*
 * Mutable holder for a status string, an appversion string and a list of DataBean records, each a
 * flat set of eight String fields plus one int type. Unlike the envelopes in HomeBean and
 * GrouponListBean, data is the list itself rather than an object wrapping lists. Getters return
 * exactly what the setters stored.
 */
package com.tortemex.ecargroupon.beans.my;

import java.util.List;

public class AttentionBeans
{
	private String status;
	private String appversion;
	/**
	 * Null until set, so an empty list and an unset list are different states a reader has to
	 * handle separately.
	 */
	private List<DataBean> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {
		private String guideprice;
		private String serialid;
		private String brandid;
		private String seriallogo;
		/**
		 * Defaults to 0 when unset.
		 */
		private int type;
		private String serialname;
		/**
		 * Kept as a String, so numeric use requires parsing by the caller.
		 */
		private String icount;
		private String brandname;
		private String zhname;

		public String getZhname() {
			return zhname;
		}

		public void setZhname(String zhname) {
			this.zhname = zhname;
		}

		public String getBrandname() {
			return brandname;
		}

		public void setBrandname(String brandname) {
			this.brandname = brandname;
		}

		public String getSerialname() {
			return serialname;
		}

		public void setSerialname(String serialname) {
			this.serialname = serialname;
		}

		public String getIcount() {
			return icount;
		}

		public void setIcount(String icount) {
			this.icount = icount;
		}

		public String getBrandid() {
			return brandid;
		}

		public void setBrandid(String brandid) {
			this.brandid = brandid;
		}

		public String getSeriallogo() {
			return seriallogo;
		}

		public void setSeriallogo(String seriallogo) {
			this.seriallogo = seriallogo;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getGuideprice() {
			return guideprice;
		}

		public void setGuideprice(String guideprice) {
			this.guideprice = guideprice;
		}

		public String getSerialid() {
			return serialid;
		}

		public void setSerialid(String serialid) {
			this.serialid = serialid;
		}
	}
}
