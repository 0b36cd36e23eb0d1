/*
 * A process-wide singleton that turns the bare car price reported by reportPrice into an estimate
 * of each cost item, in yuan. Items based on a percentage are rounded from price. Fixed items are
 * looked up in tables by the index the user picked. The calculator pages read and write the stored
 * indices and checkbox flags to keep choices across screens. Reporting a new price changes every
 * percentage item at once; the indices and flags stay as they are.
 */
package com.tortemex.ecargroupon.util;

/**
 * 购车计算器：按裸车价算必要开支（购置税、车船税、交强险）和商业保险各项，保存用户在两个计算页里的选择。
 * 裸车价由价格公布页报来（reportPrice），金额单位为元。
 */
public class PriceStatistics {

	/** 车船税，按排量档：1.0L 以下 … 4.0L 以上 */
	private static final int[] VEHICLE_TAX = { 300, 420, 480, 900, 1920, 3480, 5280 };
	/** 交强险，按座位：6 座以下、6 座以上 */
	private static final int[] COMPULSORY = { 950, 1100 };
	/** 第三者责任险，按赔付额：5 万、10 万、20 万、50 万、100 万 */
	private static final int[] THIRD_PARTY = { 673, 972, 1204, 1631, 2124 };
	/** 车身划痕险，按赔付额：2 千、5 千、1 万、2 万 */
	private static final int[] SCRATCH = { 400, 570, 760, 1140 };

	private static PriceStatistics instance;

	/**
	 * It stays 0 until reportPrice is called, so every percentage item is then just its fixed
	 * base, e.g. theft gives 102.
	 */
	private double price;
	/**
	 * All indices start at 0, the first table entry; for originIndex, 0 selects the imported glass
	 * rate.
	 */
	private int displacementIndex, seatIndex, thirdPartyIndex, scratchIndex, originIndex;
	/**
	 * These flags are only stored and read back; no price method here checks them.
	 */
	private boolean thirdPartyChecked, vehicleLossChecked, theftChecked, scratchChecked, selfIgnitionChecked,
			noDeductibleChecked, noFaultChecked, passengerChecked, glassChecked;

	public static PriceStatistics getInstance() {
		if (instance == null) {
			instance = new PriceStatistics();
		}
		return instance;
	}

	/** 裸车价（元） */
	public void reportPrice(double price) {
		this.price = price;
	}

	/** 购置税：裸车价 / 1.17 × 10% */
	public long getPurchaseTax() {
		// For example, a price of 117000 gives 117000 / 1.17 × 0.1 = 10000.
		return Math.round(price / 1.17 * 0.1);
	}

	public int getVehicleTax() {
		return VEHICLE_TAX[displacementIndex];
	}

	public int getCompulsoryInsurance() {
		return COMPULSORY[seatIndex];
	}

	public int getThirdPartyPrice() {
		return THIRD_PARTY[thirdPartyIndex];
	}

	/** 车辆损失险：459 + 裸车价 × 1.088% */
	public long getVehicleLossPrice() {
		// For example, 117000 gives 459 + 1272.96 = 1731.96, rounded to 1732.
		return Math.round(459 + price * 0.01088);
	}

	/** 全车盗抢险：102 + 裸车价 × 0.451% */
	public long getTheftPrice() {
		// For example, 117000 gives 102 + 527.67 = 629.67, rounded to 630.
		return Math.round(102 + price * 0.00451);
	}

	public int getScratchPrice() {
		return SCRATCH[scratchIndex];
	}

	/** 自燃损失险：裸车价 × 0.15% */
	public long getSelfIgnitionPrice() {
		// For example, 117000 gives 175.5, which Math.round turns into 176.
		return Math.round(price * 0.0015);
	}

	/** 不计免赔：（第三者责任险 + 车辆损失险）× 20% */
	public long getNoDeductiblePrice() {
		// Uses the already rounded vehicle loss value: with thirdPartyIndex 0 and a price of
		// 117000, (673 + 1732) × 0.2 = 481.
		return Math.round((getThirdPartyPrice() + getVehicleLossPrice()) * 0.2);
	}

	/** 无过责任险：第三者责任险 × 20% */
	public long getNoFaultPrice() {
		// For example, index 0 gives 673 × 0.2 = 134.6, rounded to 135.
		return Math.round(getThirdPartyPrice() * 0.2);
	}

	/** 玻璃单独破碎险：进口 裸车价 × 0.25%，国产 × 0.15% */
	public long getGlassPrice() {
		// Any originIndex other than 0 uses the domestic rate: at 117000, imported gives 292.5,
		// rounded to 293, and domestic gives 175.5, rounded to 176.
		return Math.round(price * (originIndex == 0 ? 0.0025 : 0.0015));
	}

	public int getDisplacementIndex() {
		return displacementIndex;
	}

	public void setDisplacementIndex(int displacementIndex) {
		this.displacementIndex = displacementIndex;
	}

	public int getSeatIndex() {
		return seatIndex;
	}

	public void setSeatIndex(int seatIndex) {
		this.seatIndex = seatIndex;
	}

	public int getThirdPartyIndex() {
		return thirdPartyIndex;
	}

	public void setThirdPartyIndex(int thirdPartyIndex) {
		this.thirdPartyIndex = thirdPartyIndex;
	}

	public int getScratchIndex() {
		return scratchIndex;
	}

	public void setScratchIndex(int scratchIndex) {
		this.scratchIndex = scratchIndex;
	}

	public int getOriginIndex() {
		return originIndex;
	}

	public void setOriginIndex(int originIndex) {
		this.originIndex = originIndex;
	}

	public boolean isThirdPartyChecked() {
		return thirdPartyChecked;
	}

	public void setThirdPartyChecked(boolean checked) {
		this.thirdPartyChecked = checked;
	}

	public boolean isVehicleLossChecked() {
		return vehicleLossChecked;
	}

	public void setVehicleLossChecked(boolean checked) {
		this.vehicleLossChecked = checked;
	}

	public boolean isTheftChecked() {
		return theftChecked;
	}

	public void setTheftChecked(boolean checked) {
		this.theftChecked = checked;
	}

	public boolean isScratchChecked() {
		return scratchChecked;
	}

	public void setScratchChecked(boolean checked) {
		this.scratchChecked = checked;
	}

	public boolean isSelfIgnitionChecked() {
		return selfIgnitionChecked;
	}

	public void setSelfIgnitionChecked(boolean checked) {
		this.selfIgnitionChecked = checked;
	}

	public boolean isNoDeductibleChecked() {
		return noDeductibleChecked;
	}

	public void setNoDeductibleChecked(boolean checked) {
		this.noDeductibleChecked = checked;
	}

	public boolean isNoFaultChecked() {
		return noFaultChecked;
	}

	public void setNoFaultChecked(boolean checked) {
		this.noFaultChecked = checked;
	}

	public boolean isPassengerChecked() {
		return passengerChecked;
	}

	public void setPassengerChecked(boolean checked) {
		this.passengerChecked = checked;
	}

	public boolean isGlassChecked() {
		return glassChecked;
	}

	public void setGlassChecked(boolean checked) {
		this.glassChecked = checked;
	}
}
