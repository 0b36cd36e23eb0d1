/*
 * Lists hot brands as logo-and-name cells and opens the car purchase screen for the tapped brand.
 * The constructor computes one square size from the screen width, and every logo view uses it. On
 * a tap, each cell holder looks up its brand by its current adapter position, builds a car bean
 * with the brand's id and name, and passes that bean to the purchase screen.
 */
package com.tortemex.ecargroupon.homeitems;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.List;

/**
 * 点击品牌
 */
public class BrandListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeBean.DataBean.HotbrandlistBean> brands;
    /**
     * One LayoutParams instance set on every logo view, so all cells share the same square size.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    public BrandListAdapter(Context context, List<HomeBean.DataBean.HotbrandlistBean> brands) {
        this.context = context;
        int widthPixels = AppUtils.getDisplayMetrics(context).widthPixels;
        // Multiplying before dividing keeps integer precision. A 1080-pixel screen gives 1080 × 74
        // / 750 = 106 pixels.
        int size = widthPixels * 74 / 750;
        itemLayoutParams = new LinearLayout.LayoutParams(size, size);

        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells instead of failing.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_brand_item, null);
        return new BrandViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the brand list directly, with one cell per entry.
        HomeBean.DataBean.HotbrandlistBean bean = brands.get(position);

        BrandViewHolder bVH = (BrandViewHolder) holder;
        ImageLoader.loadImage(context, bean.getBrandlogo(), bVH.logoView);
        bVH.nameView.setText(bean.getBrandname());
    }

    @Instrumented
    private class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logoView;
        private TextView nameView;

        public BrandViewHolder(View itemView) {
            super(itemView);

            logoView = (ImageView) itemView.findViewById(R.id.home_item_brand_item_imgv);
            nameView = (TextView) itemView.findViewById(R.id.home_item_brand_item_tv);
            logoView.setLayoutParams(itemLayoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, BrandListAdapter.class);
            // The event is logged before the fast-click check, so debounced taps still count.
            Analytics.onEvent(context, "home_brand_area", StatConstants.NAMES.get("home_brand_area"));
            if (!AppUtils.isFastClick(context)) {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 while the holder has no current position, for
                // example during removal, and such taps are dropped.
                if (position >= 0) {
                HomeBean.DataBean.HotbrandlistBean bean = brands.get(position);
                CarBean carbean = new CarBean();
                carbean.setBrandId(bean.getBrandid());
                carbean.setBrandName(bean.getBrandname());
                Intent intent = new Intent(context, BuyCarActivity.class);
                intent.putExtra("bean", carbean);
                context.startActivity(intent);
            }
            }
        }
    }
}
