/*
 * App-list command reply that adds a forceUpdate flag, which defaults to false.
 */
package com.tortemex.ecargroupon.bl;

import java.io.Serializable;

public class AppListCmdResponse extends AppListResponse implements Serializable{
	public boolean forceUpdate = false;
}
