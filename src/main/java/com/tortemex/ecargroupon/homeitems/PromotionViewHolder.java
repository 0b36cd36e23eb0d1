/*
 * Renders one group-buy promotion row in the home list and opens its sign-up screen when tapped.
 * The holder receives the adapter's whole promotion list and finds its entry by subtracting the
 * four header rows from its adapter position, in both binding and clicks. Binding fills the image,
 * name, end date and sign-up count, then switches the button and row click between an ended state
 * and a joinable state. The constructor sizes the image once from the screen width.
 */
package com.tortemex.ecargroupon.homeitems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;

import java.util.List;

/**
 * 首页营销活动viewholder
 *
 */
@Instrumented
public class PromotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    /**
     * Set by bindPromotions and read by onClick, so the row must be bound before a tap is handled.
     */
    private List<HomeBean.DataBean.IgrouponlistBean> promotions;
    private ImageView imageView;
    private TextView titleView;
    private TextView dateView;
    private TextView countView;
    private Button actionButton;
    private View itemRoot;

    public PromotionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        imageView = (ImageView) itemView.findViewById(R.id.home_item_promotions_imgv);
        titleView = (TextView) itemView.findViewById(R.id.home_item_promotions_title_tv);
        dateView = (TextView) itemView.findViewById(R.id.home_item_promotions_date_tv);
        countView = (TextView) itemView.findViewById(R.id.home_item_promotions_count_tv);
        actionButton = (Button) itemView.findViewById(R.id.home_item_promotions_btn);

        itemRoot = itemView;
        itemRoot.setOnClickListener(this);

        applyImageSize(context);
    }

    private void applyImageSize(Context context) {
        int w = AppUtils.getDisplayMetrics(context).widthPixels;
        // The width is 210/750 of the screen and the height keeps a 3:2 ratio. A 1080-pixel screen
        // gives 302 × 201.
        int imageWidth = w * 210 / 750;
        int imageHeight = imageWidth * 140 / 210;
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(imageParams);
    }

    public void bindPromotions(List<HomeBean.DataBean.IgrouponlistBean> promotions) {
        this.promotions = promotions;
        // Promotion rows begin at adapter position 4, after the ad, brand, series and title rows,
        // so position 4 is index 0.
        int index = getAdapterPosition() - 4;

        // A row whose index is past the end of the list keeps whatever it showed before.
        if (this.promotions.size() > index) {
            HomeBean.DataBean.IgrouponlistBean bean = promotions.get(index);
            ImageLoader.loadImage(context, bean.getImgurl(), imageView);
            titleView.setText(bean.getGrouponname());
            // Shows the end time as a Chinese month and day after a group-buy time label, and the
            // sign-up count inside its text.
            dateView.setText("团购时间：" + DateUtil.formatChineseMonthDay(bean.getEndtime()));
            countView.setText("已有" + bean.getNumber() + "人报名");

            // 4：已结束
            String stage = bean.getStage();
            // Stage "4" marks an ended promotion: the button turns gray with ended text and the
            // row stops answering taps. Both branches set the listener because holders are
            // recycled, and a row reused after showing an ended promotion must get its click back.
            if (!TextUtils.isEmpty(stage) && stage.equals("4")) {
                actionButton.setText("团购结束");
                actionButton.setTextColor(Color.parseColor("#999999"));
                actionButton.setBackgroundResource(R.drawable.shape_rect_circle_gray2);
                itemRoot.setOnClickListener(null);
            } else {
                actionButton.setText("我要参团");
                actionButton.setTextColor(Color.parseColor("#e74543"));
                actionButton.setBackgroundResource(R.drawable.shape_rect_circle_red);
                itemRoot.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, PromotionViewHolder.class);
        Analytics.onEvent(context, "home_promotion_area", StatConstants.NAMES.get("home_promotion_area"));
        if (!AppUtils.isFastClick(context)) {
            // Uses the same index mapping as binding. A negative index, including the -1
            // no-position case, is ignored.
            int index = getAdapterPosition() - 4;
            if (index < 0) {
                return;
            }
            HomeBean.DataBean.IgrouponlistBean bean = promotions.get(index);
            // Group type 1, 2 or 3 selects the sign-up screen, which is given the promotion id;
            // other values do nothing.
            if ((bean.getGroupontype()) == 1) {
                Intent intent = new Intent(context, ZhekouSignUpActivity.class);
                intent.putExtra("GROUPONID", promotions.get(index).getGrouponid());
                context.startActivity(intent);
            } else if ((bean.getGroupontype()) == 2) {
                Intent intent = new Intent(context, BijiaSignUpActivity.class);
                intent.putExtra("GROUPONID", promotions.get(index).getGrouponid());
                context.startActivity(intent);
            } else if ((bean.getGroupontype()) == 3) {
                Intent intent = new Intent(context, CuxiaoSignUpActivity.class);
                intent.putExtra("GROUPONID", promotions.get(index).getGrouponid());
                context.startActivity(intent);
            }
        }
    }
}
