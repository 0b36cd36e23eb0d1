/*
 * Holds the title row above the hot groupons; it has no fields, and the adapter never binds data
 * to it.
 */
package com.tortemex.ecargroupon.buycar.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TitleViewHolder extends RecyclerView.ViewHolder{
    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
