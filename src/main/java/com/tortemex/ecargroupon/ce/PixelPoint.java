package com.tortemex.ecargroupon.ce;

import java.io.Serializable;

/**
 * A mutable, Serializable integer pixel coordinate with value equality on both axes. The default
 * constructor leaves it at (0, 0).
 */
public class PixelPoint implements Serializable {

	public int pixelX;

	public int pixelY;

	/**
	 * Default construct method
	 */
	public PixelPoint() {
	}

	/**
	 * Construct method with Params
	 */
	public PixelPoint(int x, int y) {
		this.pixelX = x;
		this.pixelY = y;
	}

	/**
	 * 获取点的像素X坐标值
	 * 
	 * @return 点的像素X坐标值,单位像素
	 */
	public int getPixelX() {
		return this.pixelX;
	}

	/**
	 * 设置点的像素X坐标值
	 * 
	 * @param x
	 *            点的像素X坐标值,单位像素
	 */
	public void setPixelX(int x) {
		this.pixelX = x;
	}

	/**
	 * 获取点的像素Y坐标值
	 * 
	 * @return 点的像素Y坐标值,单位像素
	 */
	public int getPixelY() {
		return this.pixelY;
	}

	/**
	 * 设置点的像素Y坐标值
	 * 
	 * @param y
	 *            点的像素Y坐标值,单位像素
	 */
	public void setPixelY(int y) {
		this.pixelY = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class check means a subclass instance never equals a PixelPoint.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PixelPoint other = (PixelPoint) obj;
		if (pixelX != other.pixelX) {
			return false;
		}
		if (pixelY != other.pixelY) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starting from 1, the point (3, 4) gives 31 + 3 = 34, then 31 * 34 + 4 = 1058. Mutating a
		// point that is in use as a hash key loses it.
		result = prime * result + pixelX;
		result = prime * result + pixelY;
		return result;
	}

	@Override
	public String toString() {
		return "Point [x=" + pixelX + ", y=" + pixelY + "]";
	}

}
