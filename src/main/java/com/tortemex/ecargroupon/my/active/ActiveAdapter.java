/*
 * Supplies rows for the discount-activity ListView from a list passed in through setData. getView
 * inflates item_active only when no recycled row is given, and keeps its views in an
 * ActiveViewHolder stored as the row's tag. It then binds each DataBean's title, status label and
 * image into that holder.
 */
package com.tortemex.ecargroupon.my.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.my.ActiveBeans;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.List;

/**
 * 优惠活动列表
 */
public class ActiveAdapter extends BaseAdapter {

    /**
     * The same list object the activity changes. It stays null until setData is first called, and
     * getCount reports that as zero rows.
     */
    private List<ActiveBeans.DataBean> data;// 数据源
    private Context context;

    public ActiveAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ActiveBeans.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // ActiveActivity reads a clicked row from its own dataList, not through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActiveViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout params from the row's XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active,null);
            holder = new ActiveViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActiveViewHolder) convertView.getTag();
        }
        holder.bind(data.get(position));
        return convertView;
    }

    private class ActiveViewHolder{

        private ImageView imageView;
        private TextView titleTv;
        private TextView statusTv;
        /**
         * The image spans the full screen width at a 2:1 ratio; for example, 1080 px wide gives
         * 540 px high. The size is worked out for each holder, that is, once per inflated row.
         */
        private int imageWidth = AppUtils.getDisplayMetrics(context).widthPixels;
        private int imageHeight = imageWidth / 2;

        public ActiveViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.item_active_imgv);
            titleTv = (TextView) convertView.findViewById(R.id.item_active_title_tv);
            statusTv = (TextView) convertView.findViewById(R.id.item_active_status_tv);
            // The params type has to match the image's parent layout in item_active.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        }

        public void bind(ActiveBeans.DataBean dataBean){
            if (dataBean != null) {
                titleTv.setText(dataBean.getTitle());
                long time = dataBean.getEndtime();
                // Uses the same rule as the click handler: a nonzero end time earlier than now
                // means the activity has ended. This keeps the label in step with what a click
                // does.
                if (time != 0 && (System.currentTimeMillis() > time)) {
                    statusTv.setText("活动已结束");
                } else {
                    statusTv.setText("活动进行中");
                }
                ImageLoader.loadImage(context, dataBean.getImgurl(), imageView);//显示图片
            }
        }
    }
}
