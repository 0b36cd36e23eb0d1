/*
 * Holds the empty-state row that the home list shows in place of promotions when there are none.
 */
package com.tortemex.ecargroupon.homeitems;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);

    }
}
