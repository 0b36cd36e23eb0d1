/*
 * Shows one hot car series cell and routes taps by the series type. A cell has a logo, a name, a
 * struck-through guide price and an optional corner label. The holder keeps the list it was
 * created with and indexes it by position: bindSeries gets the position from its adapter, and
 * onClick uses the adapter position. SeriesAdapter sizes the image before each bind.
 */
package com.tortemex.ecargroupon.homeitems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.List;

@Instrumented
public class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private Context context;

	private ImageView logoView;
	private TextView nameView;
	private TextView priceView;
	private TextView typeView;
	private LinearLayout rootLinear;

	private LinearLayout centerLayout;
	private RelativeLayout.LayoutParams imageParams;

	private List<HomeBean.DataBean.HotseriallistBean> series;
	private int layoutMode = 0;

	public SeriesViewHolder(Context context, View itemView, List<HomeBean.DataBean.HotseriallistBean> series, int layoutMode) {
		super(itemView);
		this.context = context;
		this.layoutMode = layoutMode;

		logoView = (ImageView) itemView.findViewById(R.id.home_item_series_item_imgv);
		nameView = (TextView) itemView.findViewById(R.id.home_item_series_item_tv);
		priceView = (TextView) itemView.findViewById(R.id.home_item_series_item_price_tv);
		typeView = (TextView) itemView.findViewById(R.id.home_item_series_item_type_tv);
		rootLinear = (LinearLayout) itemView.findViewById(R.id.home_item_series_item_linear);
		centerLayout = (LinearLayout) itemView.findViewById(R.id.home_item_series_item_center_linear);
		// The guide price is drawn with a strike-through line.
		priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		itemView.setOnClickListener(this);

		this.series = series;
	}

	public void applyImageSize(Context context, int position) {
		int imageWidth;

		int w = AppUtils.getDisplayMetrics(context).widthPixels;
		// The width is 333/750 of the screen and the height keeps a 3:2 ratio. A 1080-pixel screen
		// gives 479 × 319.
		imageWidth = w * 333 / 750;
		int imageHeight = imageWidth * 222 / 333;
		imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		logoView.setLayoutParams(imageParams);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, SeriesViewHolder.class);
		Analytics.onEvent(context, "home_series_area", StatConstants.NAMES.get("home_series_area"));
		if (!AppUtils.isFastClick(context)) {
			// The adapter position is used directly as the list index, matching SeriesAdapter's
			// one cell per entry. A value of -1 means there is no current position, and the tap is
			// dropped.
			int index = getAdapterPosition();
			if (index >= 0) {
				HomeBean.DataBean.HotseriallistBean bean = series.get(index);
				String type = bean.getType();
				// Type "1" opens the series screen by id. Type "2" opens the purchase screen with
				// a car bean carrying the brand and series ids and names. An empty type or any
				// other type does nothing.
				if (!TextUtils.isEmpty(type) && type.equals("1")) {
					Intent intent = new Intent(context, SerialCarActivity.class);
					intent.putExtra("serialId", bean.getSerialid());
					context.startActivity(intent);
				} else if (!TextUtils.isEmpty(type) && type.equals("2")) {
					CarBean carInfoBean = new CarBean();
					carInfoBean.setBrandId(bean.getBrandid());
					carInfoBean.setBrandName(bean.getBrandname());
					carInfoBean.setSerialId(bean.getSerialid());
					carInfoBean.setZhName(bean.getZhname());
					Intent intent = new Intent(context, BuyCarActivity.class);
					intent.putExtra("bean", carInfoBean);
					context.startActivity(intent);
				}
			}
		}
	}

	public void bindSeries(int index) {
		HomeBean.DataBean.HotseriallistBean bean = series.get(index);

		ImageLoader.loadImage(context, bean.getSeriallogo(), logoView);
		nameView.setText(bean.getSerialname());
		String price = bean.getGuideprice();
		priceView.setText(price);

		String superscript = bean.getSuperscript();
		// An empty label hides the badge. The other branch sets visibility explicitly because a
		// recycled holder may still carry GONE from an earlier entry.
		if (TextUtils.isEmpty(superscript))
			typeView.setVisibility(View.GONE);
		else {
			typeView.setVisibility(View.VISIBLE);
			typeView.setText(superscript);
		}
	}
}
