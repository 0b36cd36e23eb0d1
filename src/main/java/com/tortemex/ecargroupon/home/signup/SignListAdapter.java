/*
 * Supplies the sign-up rows to a ListView, showing each person's phone, car name and name.
 * setItems keeps a reference to the caller's list, so changes made by the caller show after
 * notifyDataSetChanged. getView reuses recycled row views and keeps a ViewHolder in each view's
 * tag, so the child views are looked up only once per row view.
 */
package com.tortemex.ecargroupon.home.signup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.sianup.SignCountBean;

import java.util.List;

public class SignListAdapter extends BaseAdapter{

    private Context context;

    private List<SignCountBean.DataBean.ListBean> items;

    public SignListAdapter(Context context){
        this.context = context;

    }

    public void setItems(List<SignCountBean.DataBean.ListBean> items) {
        // Stores the reference without copying it; the fragment passes the list it keeps appending
        // to.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows until setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available. The row is inflated, and its holder is
        // stored in the tag for later reuse.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_renshu,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            // A recycled view already carries its holder in the tag, so findViewById is not called
            // again.
            viewHolder = (ViewHolder) view.getTag();
        }
        SignCountBean.DataBean.ListBean dbean = items.get(i);
        viewHolder.phoneView.setText(dbean.getPhone());
        // The middle text view shows the car name taken from each row.
        viewHolder.grouponView.setText(dbean.getCarname());
        viewHolder.nameView.setText(dbean.getName());
        return view;
    }

    private class ViewHolder{
        TextView phoneView,nameView,grouponView;
        public ViewHolder(View view){
            phoneView = (TextView) view.findViewById(R.id.item_fragment_renshu_tel);
            nameView = (TextView) view.findViewById(R.id.item_fragment_renshu_name);
            grouponView = (TextView) view.findViewById(R.id.item_fragment_renshu_groupon);
        }
    }
}
