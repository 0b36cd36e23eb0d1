/*
 * Wraps one ag instance and exposes its lists and per-item operations as MapNode and MapItem,
 * converting them through MapConverter. init must run first: it calls v.a(), obtains the ag, and
 * registers a callback that turns numeric event codes into MapEventListener calls. release calls
 * v.b() last. Most methods use the ag without a null check, so calling them before a successful
 * init throws NullPointerException.
 */
package com.tortemex.ecargroupon.cd;

import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ag;
import com.baidu.platform.comapi.map.ai;
import com.baidu.platform.comapi.map.aj;
import com.baidu.platform.comapi.map.v;

import java.util.ArrayList;
import java.util.List;

public class MapManager {
	/** 
	 * 事件8，参数为 (arg >> 8) & 0xFFFF
	 */
	public static final int TYPE_NONE = 0;
	/**
	 * 事件10，参数原样传递
	 */
	public static final int TYPE_MODE = 2;
	/**
	 * 有更新的项，参数为其 overlayId
	 */
	public static final int TYPE_LIST = 4;
	/**
	 * 事件6，参数原样传递
	 */
	public static final int TYPE_LEVEL = 6;

	private static final String TAG = MapManager.class.getSimpleName();

	/**
	 * This is null until init assigns it from ag.a().
	 */
	private ag mapManager;

	/**
	 * The callback reads this field when each event arrives, so assigning it after registration
	 * still serves events that come once init has returned.
	 */
	private MapEventListener listener;

	@Deprecated
	public int refreshAndCount(boolean overlay) {
		// Compares the size of e() before and after a(overlay, true). For example, 3 before and 5
		// after returns 2. A null list before the call counts as 0.
		int before = 0;
		ArrayList<ai> itemsO = mapManager.e();
		if (itemsO != null) {
			before = itemsO.size();
		}

		mapManager.a(overlay, true);
		// 刷新后列表为空时视为数量未变
		int after = before;
		ArrayList<ai> itemsA = this.mapManager.e();
		if (itemsA != null) {
			after = itemsA.size();
		}
		return after - before;
	}

	/**
	 * A null result passes through as null. Each entry is converted together with its whole child
	 * tree; listOverlays and listCached follow the same pattern.
	 */
	public ArrayList<MapNode> searchItems(String keyword) {
		ArrayList<af> items = this.mapManager.a(keyword);
		if (items == null) return null;
		ArrayList<MapNode> overlayDatas = new ArrayList<MapNode>();
		for (af data : items) {
			overlayDatas.add(MapConverter.toNode(data));
		}
		return overlayDatas;
	}

	public void release() {
		this.mapManager.d(0);
		this.mapManager.b(null);
		mapManager.b();
		v.b();
	}

	/**
	 * When an entry in e() matches the ID, b(overlayId) runs only if that entry's j is set or its
	 * l is 2, 3 or 6; otherwise the method returns false with no fallback. Only an ID with no
	 * matching entry reaches a(overlayId).
	 */
	public boolean removeItem(int overlayId) {
		if (this.mapManager == null) return false;

		if (mapManager.e() != null) 
		for (ai item : mapManager.e()) {
			if (item.a.a == overlayId) {
				if (item.a.j || item.a.l == 2 || item.a.l == 3 || item.a.l == 6)
					return this.mapManager.b(overlayId);
				else
					return false;
			}
		}
		
		return this.mapManager.a(overlayId);
	}

	public boolean init(MapEventListener listener) {
		v.a();
		mapManager = ag.a();
		if (mapManager == null) return false;
		this.mapManager.a(new aj() {
			@Override
			public void a(int event, int value) {

				// Event codes other than these five are ignored.
				switch (event) {
				case 6:
					MapManager.this.listener.onEvent(TYPE_LEVEL, value);
					break;
				case 8:
					// For example, a value of 0x123456 shifts to 0x1234 and stays 0x1234 after the
					// mask.
					MapManager.this.listener.onEvent(TYPE_NONE, 0xFFFF & (value >> 8));
					break;
				case 4:
					// Sends one TYPE_LIST call per item whose hasUpdate is set, and none when
					// getItems returns null.
					List<MapItem> items = getItems();
					if (items != null) {
						for (MapItem item : items) {
							if (item.hasUpdate) MapManager.this.listener.onEvent(TYPE_LIST, item.overlayId);
						}
					}
					break;
				case 10:
					MapManager.this.listener.onEvent(TYPE_MODE, value);
					break;
				case 12:
					// Event 12 notifies no listener; it only calls a(true, false).
					mapManager.a(true, false);
					
					break;
				}
			}
		});
		this.listener = listener;
		return true;
	}

	public ArrayList<MapNode> listOverlays() {
		ArrayList<af> items = mapManager.c();
		if (items == null) return null;

		ArrayList<MapNode> overlayDatas = new ArrayList<MapNode>();
		for (af data : items) {
			overlayDatas.add(MapConverter.toNode(data));
		}

		return overlayDatas;
	}

	public MapItem getItem(int overlayId) {
		ai item = mapManager.g(overlayId);
		if (item == null) return null;
		// Returns null when g finds no entry for the ID.
		return MapConverter.toItem(item.a());
	}

	/**
	 * Acts only when the matching entry has j set. When no entry matches, the result is false,
	 * unlike removeItem, which falls back to a(overlayId).
	 */
	public boolean hideItem(int overlayId) {
		if (this.mapManager == null) return false;

		if (mapManager.e() != null) 
		for (ai item : mapManager.e()) {
			if (item.a.a == overlayId) {
				if (item.a.j) {
					return this.mapManager.f(overlayId);
				}
				return false;
			}
		}
		return false;
	}

	public ArrayList<MapNode> listCached() {
		ArrayList<af> items = mapManager.d();
		if (items == null) return null;
		ArrayList<MapNode> overlayDatas = new ArrayList<MapNode>();
		for (af data : items) {
			overlayDatas.add(MapConverter.toNode(data));
		}

		return overlayDatas;
	}

	public boolean resetItem(int overlayId) {
		return mapManager.c(overlayId);
	}

	public boolean showItem(int overlayId) {
		return mapManager.e(overlayId);
	}

	public ArrayList<MapItem> getItems() {
		ArrayList<ai> aiArray = mapManager.e();
		if (aiArray == null) return null;
		ArrayList<MapItem> items = new ArrayList<MapItem>();
		for (ai item : aiArray) {
			items.add(MapConverter.toItem(item.a()));
		}
		return items;
	}

	@Deprecated
	public int getCount() {
		return this.refreshAndCount(false);
	}

}
