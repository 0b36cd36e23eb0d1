/*
 * Converts records from the map library into this package's types. toNode builds a MapNode tree by
 * recursing over af.a(), and toItem copies an ah into a MapItem and derives its size. Both return
 * null for null input.
 */
package com.tortemex.ecargroupon.cd;

import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ah;

import java.util.ArrayList;

public class MapConverter {
	public static MapNode toNode(af overlayData) {

		if (overlayData == null) return null;

		MapNode overlay = new MapNode();

		overlay.overlayId = overlayData.a;
		overlay.title = overlayData.b;
		overlay.level = overlayData.d;

		int childSum = 0;
		if (overlayData.a() != null) {
			ArrayList<MapNode> children = new ArrayList<MapNode>();

			for (af childData : overlayData.a()) {
				children.add(MapConverter.toNode(childData));
				// childSum adds each direct child's raw c, not the child's computed weight:
				// children with c of 3 and 4 give 7.
				childSum += childData.c;
				// This is assigned inside the loop, so children stays null when a() is null or
				// empty.
				overlay.children = children;
			}
		}

		if (overlay.level == 1) {
			// Level 1 nodes take the sum of their children's weights
			overlay.weight = childSum;
		} else {
			overlay.weight = overlayData.c;
		}

		return overlay;
	}

	public static MapItem toItem(ah item) {
		if (item == null) return null;

		MapItem i = new MapItem();

		i.overlayId = item.a;
		i.title = item.b;
		if (item.g != null) {
			i.position = com.baidu.mapapi.model.a.a(item.g);
		}
		i.level = item.e;
		i.ratio = item.i;
		i.totalSize = item.h;

		if (item.i == 100) {
			i.size = item.h;
		} else {
			// The integer division runs first: h of 250 and i of 40 give 250 / 100 = 2, then 2 *
			// 40 = 80.
			i.size = item.h / 100 * item.i;
		}
		i.status = item.l;
		i.hasUpdate = item.j;

		return i;
	}
}
