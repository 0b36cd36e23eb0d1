/*
 * Wraps the list's footer row so callers can show or hide it; GONE also removes the space it takes
 * in the layout.
 */
package com.tortemex.ecargroupon.homeitems;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    private View root;

    public FooterViewHolder(View itemView) {
        super(itemView);
        root = itemView;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }
}
