/*
 * A plain holder for a shape: point lists per part, with center and corner points.
 */
package com.tortemex.ecargroupon.ce;

import java.util.ArrayList;

public class GeoShape {
	/**
	 * Nothing ties this to parts.size().
	 */
	public int partCount;
	/** 坐标点集合 */
	public ArrayList<ArrayList<PixelPoint>> parts;
	/** 位置 */
	public PixelPoint center;
	public PixelPoint corner;
}
