/*
 * Displays one browsing-history record as a half-screen-width card and opens the matching screen
 * when it is tapped. Sizes are computed once in the constructor from the screen width. The adapter
 * then calls applyLayout with the position and bind with the record, and bind stores the record
 * that onClick later reads. Type 2 records show a car series with a struck-through guide price,
 * type 1 records show a groupon with its tag label, and the same type split chooses the target
 * activity on click.
 */
package com.tortemex.ecargroupon.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.beans.my.History;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;

/**
 * 浏览历史
 */
@Instrumented
public class HistoryViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

    /**
     * 上下文
     * */
    private Context context;


    /**
     * 图片
     * */
    private ImageView imageView;

    /**
     * 车系名称
     * */
    private TextView seriesNameTv;

    /**
     * 厂商指导价
     * */
    private TextView priceTv;

    /**
     * 项目标签
     * */
    private TextView typeTv;

    /**
     * 团购名称
     * */
    private TextView grouponTv;

    /**
     * 整个item项
     * */
    private LinearLayout itemLayout;

    /**
     * center item项
     * */
    private LinearLayout centerLayout;


    /**
     * 价格
     * */
    private LinearLayout priceLayout;

    /*** 数据父类*/
    private History history;

    /**但前item参数，包含左右边距信息*/
    private ViewGroup.LayoutParams itemLayoutParams;

    /**图片的布局参数*/
    private RelativeLayout.LayoutParams imageLayoutParams;
     /**中间区域布局参数*/
    private LinearLayout.LayoutParams centerLayoutParams;

    /**
     * 尺寸大小（小）
     * */
    private int smallPadding = 0;

    /**
     * 尺寸大小（大）
     * */
    private int largePadding = 0;



    /**
     * 构造方法
     *
     * @param view
     */
    public HistoryViewHolder(Context context,View view) {
        super(view);
        this.context = context;
        imageView = (ImageView)view.findViewById(R.id.home_item_series_item_imgv);
        grouponTv = (TextView)view.findViewById(R.id.home_item_groupon_tv);
        seriesNameTv = (TextView)view.findViewById(R.id.home_item_series_item_tv);
        priceTv = (TextView)view.findViewById(R.id.home_item_series_item_price_tv);
        typeTv = (TextView)view.findViewById(R.id.home_item_series_item_type_tv);
        itemLayout = (LinearLayout)view.findViewById(R.id.home_item_series_item_linear);
        centerLayout = (LinearLayout)view.findViewById(R.id.home_item_series_item_center_linear);
        priceLayout = (LinearLayout)view.findViewById(R.id.home_item_series_item_price_linear);

        //设置中划线
        priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The whole card is the click target; onClick does nothing until bind has stored a record.
        view.setOnClickListener(this);

        // Must run after context is assigned, since initSizes reads this.context for the dp
        // conversion.
        this.initSizes(this.context);
    }


    private void initSizes(Context context) {

        int totalW = AppUtils.getDisplayMetrics(context).widthPixels;

        // The image is 333/750 of the screen wide with a 222:333 height. For 1080 px that gives w
        // = 479 and h = 319, and the center area below is 479 wide and 479*338/333 = 486 high.
        int w = totalW * 333 / 750;
        int h = w * 222 / 333;
        imageLayoutParams = new RelativeLayout.LayoutParams(w, h);

        h = w*338/333;
        centerLayoutParams = new LinearLayout.LayoutParams(w,h);

        // Each card spans half the screen width and its height wraps its content.
        w = totalW/2; // one half
        itemLayoutParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The paddings are converted from dp to pixels once here and reused on every applyLayout
        // call.
        smallPadding = AppUtils.dp2px(this.context, 4.5f);
        largePadding = AppUtils.dp2px(this.context, 7.5f);
    }


    public void applyLayout(int index){
        imageView.setLayoutParams(imageLayoutParams);
        centerLayout.setLayoutParams(centerLayoutParams);
        itemLayout.setLayoutParams(itemLayoutParams);
        // Even and odd positions get mirrored padding: the outer side gets 2×largePadding (15dp)
        // and the inner side gets smallPadding (4.5dp). Vertical padding is largePadding on both.
        if(index%2==0){
            itemLayout.setPadding(largePadding * 2, largePadding, smallPadding, largePadding);
        }else{
            itemLayout.setPadding(smallPadding, largePadding, largePadding * 2, largePadding);
        }
    }


    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, HistoryViewHolder.class);

        // The event is logged before the fast-click check, so rapid repeat taps are still counted.
        Analytics.onEvent(context,"home_series_area", StatConstants.NAMES.get("home_series_area"));

        if (AppUtils.isFastClick(context)) {
            return;
        }

        // getAdapterPosition is negative when the holder is no longer attached to an adapter
        // position, and history is null before the first bind.
        if (getAdapterPosition() >= 0 && history != null) {
            int type = history.getType();//跳转车系
            if (type==2) {
                Intent intent = new Intent(context, SerialCarActivity.class);
                // Numeric ids are passed as String extras by concatenating with an empty string.
                intent.putExtra("serialId", history.getSerialid()+"");
                intent.putExtra("serialName", history.getSerialname());
                context.startActivity(intent);

            } else if(type ==1){//跳入团购报名
                // Groupon types 1, 2 and 3 open three different sign-up activities; any other
                // value starts nothing.
                if (history.getGroupontype()==1) {//低价珍宝
                    Intent intent = new Intent(context, ZhekouSignUpActivity.class);
                    intent.putExtra("GROUPONID", history.getGrouponid()+"");
                    context.startActivity(intent);
                }else if(history.getGroupontype() ==2){//比价购
                    Intent intent = new Intent(context, BijiaSignUpActivity.class);
                    intent.putExtra("GROUPONID",  history.getGrouponid()+"");
                    context.startActivity(intent);
                }else if(history.getGroupontype() ==3){//促销会
                    Intent intent = new Intent(context, CuxiaoSignUpActivity.class);
                    intent.putExtra("GROUPONID",  history.getGrouponid()+"");
                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * 绑定数据
     * */
    public void bind(int pos,History history) {

        // Stored first so that onClick acts on the record currently shown.
        this.history = history;

        //车系（图片、车系名称、厂商指导价、项目标签）

        if(history.getType() == 2){
            // Each branch sets the visibility of all four text areas because holders are recycled
            // across record types. Type 2 shows the series name and price and hides the tag and
            // groupon name.
            seriesNameTv.setVisibility(View.VISIBLE);
            seriesNameTv.setText(history.getSerialname());
            priceLayout.setVisibility(View.VISIBLE);
            priceTv.setText(history.getGuideprice());
            typeTv.setVisibility(View.GONE);
            grouponTv.setVisibility(View.GONE);
            // 车系图片设置
            ImageLoader.loadImage(context, history.getSerialpic(), imageView);
        }else if(history.getType() == 1){
            // Type 1 hides the series name and price and shows the groupon name and its tag.
            priceLayout.setVisibility(View.GONE);
            grouponTv.setVisibility(View.VISIBLE);
            seriesNameTv.setVisibility(View.GONE);
            grouponTv.setText(history.getGrouponname());

            typeTv.setVisibility(View.VISIBLE);
            // getSuperscript is preferred, getScuperscript is the fallback, and otherwise the tag
            // is blanked so a recycled holder does not keep an old label.
            if (!TextUtils.isEmpty(history.getSuperscript())) {
                typeTv.setText(history.getSuperscript());
            } else if (!TextUtils.isEmpty(history.getScuperscript())) {
                typeTv.setText(history.getScuperscript());
            } else {
                typeTv.setText("");
            }
            // 团购图片设置
            ImageLoader.loadImage(context, history.getImgurl(), imageView);
        }
    }
}
