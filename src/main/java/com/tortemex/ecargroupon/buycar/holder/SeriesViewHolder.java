/*
 * Shows one car series as a row with logo, name, guide price and a button. The row and the button
 * both use this as listener, and onClick tells them apart by view id: the button opens
 * AskPriceActivity, the row opens SerialCarActivity, both given "serialId". Only series of type 0
 * react to taps, and bind greys out the button for the others.
 */
package com.tortemex.ecargroupon.buycar.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.buycar.GrouponListBean;
import com.tortemex.ecargroupon.choosecar.AskPriceActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

@Instrumented
public class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private ImageView imageView;
    private TextView nameView;
    private TextView priceTitleView;
    private TextView priceView;
    private Button button;
    private GrouponListBean.DataBean.SeriallistBean series;

    public SeriesViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        imageView = (ImageView) itemView.findViewById(R.id.buycar_item_series_imgv);
        nameView = (TextView) itemView.findViewById(R.id.buycar_item_series_tv);
        priceTitleView = (TextView) itemView.findViewById(R.id.buycar_item_series_price_title_tv);
        priceView = (TextView) itemView.findViewById(R.id.buycar_item_series_price_tv);
        button = (Button) itemView.findViewById(R.id.buycar_item_series_btn);

        // The row listener is set once and never removed; bind switches only the button listener.
        itemView.setOnClickListener(this);
        button.setOnClickListener(this);

        adjustImageSize(this.context);
    }

    private void adjustImageSize(Context context) {
        // Width is 168/750 of the screen width and height two thirds of that, so a 750 px screen
        // gives 168 by 112.
        int width = 168 * (AppUtils.getDisplayMetrics(context).widthPixels) / 750;
        int height = width * 112 / 168;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, SeriesViewHolder.class);
        // Type is checked here too because the row listener stays set, so tapping a row whose type
        // is not 0 does nothing. isFastClick is called first on every tap.
        if (!AppUtils.isFastClick(context) && series.getType() == 0) {
            if (v.getId() == R.id.buycar_item_series_btn) {
                Intent intent = new Intent(context, AskPriceActivity.class);
                intent.putExtra("serialId", series.getSerialid());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SerialCarActivity.class);
                intent.putExtra("serialId", series.getSerialid());
                context.startActivity(intent);
            }
        }
    }

    public void bind(GrouponListBean.DataBean.SeriallistBean seriallistBean) {
        this.series = seriallistBean;
        nameView.setText(seriallistBean.getSerialname());
        priceView.setText(seriallistBean.getGuideprice());
        ImageLoader.loadImage(context, series.getSeriallogo(), imageView);

        // Type 0 shows the price label and a red, clickable button. Any other type hides the label
        // and greys the button with no listener. Both branches set every field, so a reused holder
        // shows no state left from an earlier series.
        if (series.getType() == 0) {
            priceTitleView.setVisibility(View.VISIBLE);
            button.setTextColor(Color.parseColor("#e74543"));
            button.setBackgroundResource(R.drawable.shape_rect_circle_red);
            button.setOnClickListener(this);
        } else {
            priceTitleView.setVisibility(View.GONE);
            button.setTextColor(Color.parseColor("#999999"));
            button.setBackgroundResource(R.drawable.shape_rect_circle_gray2);
            button.setOnClickListener(null);
        }
    }
}
