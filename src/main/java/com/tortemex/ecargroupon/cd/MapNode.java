/*
 * A tree node built by MapConverter.toNode; children stays null when there is no child data.
 */
package com.tortemex.ecargroupon.cd;

import java.util.ArrayList;

public class MapNode {
	/**
	 * ID
	 */
	public int overlayId;
	/**
	 * 权重
	 */
	public int weight;
	
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 级别
	 */
	public int level;
	/**
	 * 子节点
	 */
	public ArrayList<MapNode> children;

}
