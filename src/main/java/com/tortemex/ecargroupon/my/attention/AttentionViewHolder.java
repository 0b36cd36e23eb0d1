/*
 * Holds the views of one series row and fills them in bind, which the adapter calls on each bind
 * with the current select mode. The item's type sets the button label, text colour and background,
 * and whether the price title shows. The count line gets a colour span over its leading
 * characters, and the select marker and row selection follow the mode.
 */
package com.tortemex.ecargroupon.my.attention;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.my.AttentionBeans;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

public class AttentionViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private Context context;
    private ImageView selectImgv;
    private ImageView serialImgv;
    private TextView serialTv;
    private TextView priceTitleTv;
    private TextView priceTv;
    private TextView countTv;
    /**
     * Public so the adapter can attach its click listener and mirror the selection state on it.
     */
    public Button button;


    /**
     * The context is kept for ImageLoader in bind.
     */
    public AttentionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        selectImgv = (ImageView) itemView.findViewById(R.id.item_attention_select_imgv);
        serialImgv = (ImageView) itemView.findViewById(R.id.item_attention_serial_imgv);
        serialTv = (TextView) itemView.findViewById(R.id.item_attention_serial_tv);
        priceTitleTv = (TextView) itemView.findViewById(R.id.item_attention_price_title_tv);
        priceTv = (TextView) itemView.findViewById(R.id.item_attention_price_tv);
        countTv = (TextView) itemView.findViewById(R.id.item_attention_count_tv);
        button = (Button) itemView.findViewById(R.id.item_attention_btn);
    }

    public void bind(AttentionBeans.DataBean item, boolean selectMode) {
        serialTv.setText(item.getSerialname());
        priceTv.setText(item.getGuideprice());
        ImageLoader.loadImage(context, item.getSeriallogo(), serialImgv);

        int type = item.getType();

        // Types 1 and 2 get the grey style with the price title hidden. Every other type gets the
        // red style with the title shown, and only type 3 gets a different label.
        if (type == 1 || type == 2) {
            button.setText("询底价");
            // 不显示指导价
            priceTitleTv.setVisibility(View.GONE);
            // 询底价单独添加颜色
            button.setTextColor(Color.parseColor("#999999"));
            // 询底价单独添加样式
            button.setBackgroundResource(R.drawable.shape_rect_circle_gray2);
        } else {
            // 显示指导价
            priceTitleTv.setVisibility(View.VISIBLE);
            button.setTextColor(Color.parseColor("#e74543"));
            button.setBackgroundResource(R.drawable.shape_rect_circle_red);

            if (type == 3) {
                button.setText("我要参团");
            } else {
                button.setText("询底价");
            }
        }

        String attCount = item.getIcount();
        String fullCountStr = attCount + "人想买";
        // The span runs from 0 to one past the count's length: a count of "25" gives the range 0
        // to 3.
        countTv.setText(AppUtils.colorSpan(fullCountStr, "#e74543", 0, attCount.length() + 1));

        // Outside select mode the row's selected state is reset, since a recycled view can still
        // carry the selection set by the adapter's click handler. In select mode that state is
        // left alone.
        if(selectMode) {
            selectImgv.setVisibility(View.VISIBLE);
        } else {
            selectImgv.setVisibility(View.GONE);
            rootView.setSelected(false);
        }
    }
}
