/*
 * Adapts a list of ProvinceBean.DataBean to a spinner, showing each item's name in the platform's
 * simple dropdown row. Item ids are positions, and setData swaps in the list the spinner reads.
 */
package com.tortemex.ecargroupon.home.signup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.ecargroupon.beans.city.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市下拉框的适配器
 */
public class CitySpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setData; setData must not receive null, because
     * getCount calls size on it.
     */
    private List<ProvinceBean.DataBean> data = new ArrayList<>();

    public CitySpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ProvinceBean.DataBean> data) {
        // Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller
        // must refresh the spinner.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform row is a TextView, which the cast below relies on. Rows
            // are reused for other positions, so the text is set every time.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getName());
        return convertView;
    }
}
