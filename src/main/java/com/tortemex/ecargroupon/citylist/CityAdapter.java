/*
 * Shows a list of cities as fixed-size text cells in a RecyclerView. The constructor sizes every
 * cell from the screen width, setCities supplies the data, and onBindViewHolder styles each cell
 * according to the mode fixed at construction. In mode 0, tapping a cell saves that city through
 * AppUtils and finishes the hosting activity with RESULT_OK. Any other mode draws a gray cell with
 * no click handler.
 */
package com.tortemex.ecargroupon.citylist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter{

    /**
     * 城市数据
     * */
    private List<CityBean> cities;

    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Only the value 0 gets the red, clickable style; every other value falls into the gray branch
     * of onBindViewHolder.
     */
    private int mode = 0; // 0 hot 1 nor

    /**
     * 上下文
     * */
    private Activity activity;

    /**
     * 构造方法
     *
     * @param activity
     */
    public CityAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;

        int totalWidth = AppUtils.getDisplayMetrics(activity).widthPixels;
        // Cell width is 130/750 of the screen width and height keeps a 60:130 ratio, e.g. 1080 px
        // gives w = 140400/750 = 187 and h = 11220/130 = 86 after integer division.
        int w = totalWidth * 130 / 750;
        int h = w * 60 / 130;
        // A single LayoutParams instance is shared by every CityViewHolder, so all cells get the
        // same size.
        this.itemLayoutParams = new LinearLayout.LayoutParams(w, h);
    }


    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }


    @Override
    public int getItemCount() {
        // Before setCities is called the list is null and the adapter reports no items.
        return cities == null ? 0 : this.cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the cell size comes only from the shared params applied in
        // CityViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_city_item,null);

        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CityBean cityBean = cities.get(position);
        if (mode == 0) {
            ((CityViewHolder)holder).nameText.setText(cityBean.getName());
            ((CityViewHolder)holder).nameText.setTextColor(Color.parseColor("#ffffff"));
            ((CityViewHolder)holder).nameText.setBackgroundResource(R.drawable.shape_rect_red);
            ((CityViewHolder)holder).nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, CityAdapter.class);
                    Intent intent = new Intent();
                    // The result intent carries no extras; the chosen city reaches the caller only
                    // through AppUtils.saveCity, which runs before setResult and finish.
                    AppUtils.saveCity(activity, cityBean);
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
            });
        }else {
            ((CityViewHolder)holder).nameText.setText(cityBean.getName());
            ((CityViewHolder)holder).nameText.setTextColor(Color.parseColor("#cccccc"));
            ((CityViewHolder)holder).nameText.setBackgroundResource(R.drawable.shape_rect_circle_gray);
        }

        ((CityViewHolder)holder).nameText.getBackground().setAlpha(178);
    }

    /**
     * 城市视图持有者
     * */
    private class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        /**
         * 构造方法
         *
         * @param view
         */
        public CityViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.location_city_item_tv);
            // Applies the screen-derived size computed once in the adapter constructor.
            nameText.setLayoutParams(itemLayoutParams);
        }
    }
}
