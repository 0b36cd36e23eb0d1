/*
 * An array adapter of plain strings. It uses the platform's simple spinner layout for the closed
 * spinner and a separate dropdown layout for the open list.
 */
package com.tortemex.ecargroupon.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 计算器下拉框的选项
 */
public class SpinnerItemAdapter extends ArrayAdapter<String> {

    public SpinnerItemAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
