/*
 * Lists the given series names in array order, one per row in the platform's simple single-line
 * layout.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 促销团可选的车系名，一行一个
 */
public class SeriesAdapter extends ArrayAdapter<String> {

	public SeriesAdapter(Context context, String[] series) {
		super(context, android.R.layout.simple_list_item_1, series);
	}
}
