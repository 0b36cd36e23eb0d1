/*
 * MapManager calls this with one of its TYPE_ constants and an argument.
 */
package com.tortemex.ecargroupon.cd;

public interface MapEventListener {
	public void onEvent(int type, int arg);
}
