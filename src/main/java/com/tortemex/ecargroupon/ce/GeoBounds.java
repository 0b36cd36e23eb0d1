package com.tortemex.ecargroupon.ce;

import java.io.Serializable;

/**
 * A rectangle given by two pixel corners; both start as (0, 0) so neither is null until a setter
 * clears it.
 */
public class GeoBounds implements Serializable {

	public PixelPoint start;

	public PixelPoint end;

	/**
	 * Default construct method
	 */
	public GeoBounds() {
		if (start == null) {
			start = new PixelPoint();
		}
		if (end == null) {
			end = new PixelPoint();
		}
	}

	/**
	 * 获取geo范围起点xy值
	 * 
	 * @return geo范围起点xy值
	 */
	public PixelPoint getStart() {
		return start;
	}

	/**
	 * 设置geo范围起点xy值
	 * 
	 * @param start
	 *            geo范围起点xy值
	 */
	public void setStart(PixelPoint start) {
		this.start = start;
	}

	/**
	 * 获取geo范围终点xy值
	 * 
	 * @return geo范围终点xy值
	 */
	public PixelPoint getEnd() {
		return end;
	}

	/**
	 * 设置geo范围终点xy值
	 * 
	 * @param end
	 *            geo范围终点xy值
	 */
	public void setEnd(PixelPoint end) {
		this.end = end;
	}

}
