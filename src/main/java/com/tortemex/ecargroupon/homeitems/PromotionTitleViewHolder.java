/*
 * Holds the static title row placed above the promotions in the home list; it binds no data.
 */
package com.tortemex.ecargroupon.homeitems;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PromotionTitleViewHolder extends RecyclerView.ViewHolder {
    public PromotionTitleViewHolder(View itemView) {
        super(itemView);
    }
}
