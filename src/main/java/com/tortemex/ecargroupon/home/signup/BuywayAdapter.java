/*
 * Shows a list of buy-way options in a RecyclerView, marks one row with a check image, and hands
 * the tapped row back to the calling screen. setData stores the list and the index to mark.
 * onBindViewHolder shows the check only on the row whose position equals that index. A tap puts
 * the row's adapter position into a result intent under "FANGSHIINDEX", sets RESULT_OK and
 * finishes the activity.
 */
package com.tortemex.ecargroupon.home.signup;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;

import java.util.List;

public class BuywayAdapter extends RecyclerView.Adapter {
    private List<GroupOnInfoBean.DataBean.BuywaylistBean> buyways;

    private Activity activity;

    /**
     * -1 equals no position, so no row shows the check until setData supplies a real index.
     */
    private int selectedIndex = -1;

    public BuywayAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does not notify the RecyclerView, so rows already bound keep their old text and check state
     * until the adapter is refreshed.
     */
    public void setData(List<GroupOnInfoBean.DataBean.BuywaylistBean> buyways, int selectedIndex) {
        this.buyways = buyways;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked for a row and never
        // dereferences the null list.
        return buyways == null ? 0 : buyways.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fangshi, null);
        return new BuywayHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupOnInfoBean.DataBean.BuywaylistBean buywayBean = buyways.get(position);
        ((BuywayHolder) holder).textView.setText(buywayBean.getBuyway());
        // Example: with selectedIndex 2, only the row at position 2 shows the check, and every
        // other row hides it with GONE.
        if(position == selectedIndex){
            ((BuywayHolder) holder).checkView.setVisibility(View.VISIBLE);
        }else{
            ((BuywayHolder) holder).checkView.setVisibility(View.GONE);
        }

    }

    @Instrumented
    private class BuywayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;
        private ImageView checkView;

        public BuywayHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_fangshi_tv);
            checkView = (ImageView) itemView.findViewById(R.id.item_fangshi_imgv);
            // The whole row is the click target, not only the text or the check image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CrashTrail.getInstance().onClickEventEnter(view, BuywayAdapter.class);
            Intent intent = new Intent();
            // The position sent back is the row's place in the current list, which the caller can
            // use as an index into the same buy-way list.
            intent.putExtra("FANGSHIINDEX",getAdapterPosition());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
