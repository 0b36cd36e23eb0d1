/*
 * Shows one groupon as a card and opens its sign-up screen when tapped. The constructor finds the
 * views, sets this as the click listener and sizes the image from the screen width. bind fills the
 * title, coloured count, label, image, button state and date, and stores the groupon and type that
 * onClick reads. onClick logs a hot-groupon event for type 1 and, unless AppUtils.isFastClick says
 * the tap came too soon, starts one of three sign-up activities by groupon type, passing the id as
 * "GROUPONID".
 */
package com.tortemex.ecargroupon.buycar.holder;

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
import com.tortemex.ecargroupon.beans.buycar.GrouponListBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;

@Instrumented
public class PromotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private TextView dateView;
    private TextView countView;
    private TextView titleView;
    private ImageView imageView;
    private GrouponListBean.DataBean.GrouponlistBean groupon;
    private View rootView;
    /**
     * 0 for a card from the promotion list, 1 for a hot groupon; set by bind.
     */
    private int type = 0;
    private TextView typeView;
    private Button button;

    public PromotionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        imageView = (ImageView) itemView.findViewById(R.id.home_item_promotions_imgv);
        titleView = (TextView) itemView.findViewById(R.id.home_item_promotions_title_tv);
        dateView = (TextView) itemView.findViewById(R.id.home_item_promotions_date_tv);
        countView = (TextView) itemView.findViewById(R.id.home_item_promotions_count_tv);
        typeView = (TextView) itemView.findViewById(R.id.home_item_promotions_type_tv);
        button = (Button) itemView.findViewById(R.id.home_item_promotions_btn);
        rootView = itemView;
        rootView.setOnClickListener(this);
        // The label is always visible; bind sets its text from the superscript.
        typeView.setVisibility(View.VISIBLE);
        adjustImageSize(context);
    }

    private void adjustImageSize(Context context) {
        // Width is 210/750 of the screen width and height keeps a 3:2 ratio; on a 1080 px screen
        // 210 * 1080 / 750 = 302 and 302 * 140 / 210 = 201. Multiplying first keeps integer
        // division from losing more than the final fraction.
        int width = 210 * (AppUtils.getDisplayMetrics(context).widthPixels) / 750;
        int height = width * 140 / 210;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, PromotionViewHolder.class);
        // The event is logged before the fast-click check, so it counts taps that open nothing.
        if (type == 1) {
            Analytics.onEvent(context, StatConstants.HOT_GROUPON, StatConstants.NAMES.get(StatConstants.HOT_GROUPON));
        }
        if (!AppUtils.isFastClick(context)) {
            // A groupon type other than 1, 2 or 3 starts no activity.
            if (groupon.getGroupontype() == 1) {
                Intent intent = new Intent(context, ZhekouSignUpActivity.class);
                intent.putExtra("GROUPONID", groupon.getGrouponid());
                context.startActivity(intent);
            } else if (groupon.getGroupontype() == 2) {
                Intent intent = new Intent(context, BijiaSignUpActivity.class);
                intent.putExtra("GROUPONID", groupon.getGrouponid());
                context.startActivity(intent);
            } else if (groupon.getGroupontype() == 3) {
                Intent intent = new Intent(context, CuxiaoSignUpActivity.class);
                intent.putExtra("GROUPONID", groupon.getGrouponid());
                context.startActivity(intent);
            }
        }


    }

    /**
     * Holders are reused, so each call resets every view and the click listener instead of relying
     * on the previous bind.
     */
    public void bind(GrouponListBean.DataBean.GrouponlistBean grouponlistBean, int type) {
        this.groupon = grouponlistBean;
        this.type = type;

        titleView.setText(grouponlistBean.getGrouponname());

        String number = grouponlistBean.getNumber();
        String subNum = "已有" + number + "人报名";
        String delString = "#e74543";
        // start is the length of the two-character prefix, so the span covers just the number: for
        // "15" it runs from 2 to 4.
        int start = 2;
        int end = number.length() + 2;
        countView.setText(AppUtils.colorSpan(subNum, delString, start, end));

        typeView.setText(grouponlistBean.getSuperscript());

        ImageLoader.loadImage(context, grouponlistBean.getImgurl(), imageView);

        String stage = grouponlistBean.getStage();
        // Stage "4" marks an ended groupon: the button turns grey and the card's listener is
        // removed. The other branch restores it, since a reused holder may have lost it.
        if (!TextUtils.isEmpty(stage) && stage.equals("4")) {
            button.setText("团购结束");
            button.setTextColor(Color.parseColor("#999999"));
            button.setBackgroundResource(R.drawable.shape_rect_circle_gray2);
            rootView.setOnClickListener(null);
        } else {
            button.setText("我要参团");
            button.setTextColor(Color.parseColor("#e74543"));
            button.setBackgroundResource(R.drawable.shape_rect_circle_red);
            rootView.setOnClickListener(this);
        }

        // Type 3 shows a month and day for the groupon date; the other types show month, day and
        // hour with a deadline suffix. getEndtime must hold a number, or parseLong throws.
        if (grouponlistBean.getGroupontype() == 3) {
            dateView.setText("团购时间：" + DateUtil.formatChineseMonthDay(Long.parseLong(grouponlistBean.getEndtime())));
        } else {
            dateView.setText(DateUtil.formatChineseMonthDayHour(Long.parseLong(grouponlistBean.getEndtime())) + "截至报名");
        }

    }
}
