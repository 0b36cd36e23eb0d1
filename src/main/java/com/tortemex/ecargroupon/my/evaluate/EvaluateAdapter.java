/*
 * Feeds an AdapterView with one evaluation row per OrderListBean. The owner builds it with a
 * Context and passes the list through setEvaluates. getView then inflates or reuses a row, and its
 * cached ViewHolder fills in the name, car name, icon and an action label chosen by the order
 * status.
 */
package com.tortemex.ecargroupon.my.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.my.OrderListBean;
import com.tortemex.ecargroupon.image.ImageLoader;

import java.util.List;

/**
 * 评价列表adapter
 */

public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference. setEvaluates does not notify observers, so the owner must
     * call notifyDataSetChanged after replacing or changing it.
     */
    List<OrderListBean> evaluates;

    public EvaluateAdapter(Context context) {
        this.context = context;
    }

    public void setEvaluates(List<OrderListBean> evaluates) {
        this.evaluates = evaluates;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setEvaluates supplies one.
        return evaluates == null ? 0 : evaluates.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. A new row is inflated without being attached (the list attaches it)
        // and its ViewHolder is stored as the tag. A reused row returns that holder, which skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(evaluates.get(position));
        return convertView;
    }


    /**
     * Inner rather than static, so bind can pass the adapter's context to the image loader.
     */
    private class ViewHolder {
        private ImageView iconView;
        private TextView grouponTv;
        private TextView engineerTv;
        private Button actionBtn;

        public ViewHolder(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.item_evaluate_imgv);
            grouponTv = (TextView) convertView.findViewById(R.id.item_evaluate_groupon_tv);
            engineerTv = (TextView) convertView.findViewById(R.id.item_evaluate_engineer_tv);
            actionBtn = (Button) convertView.findViewById(R.id.item_evaluate_btn);
        }

        public void bind(OrderListBean orderBean) {
            grouponTv.setText(orderBean.getName());
            engineerTv.setText(orderBean.getCarName());
            ImageLoader.loadImage(context, orderBean.getIcon(), iconView);
            int status = orderBean.getStatus();
            // Status 0 gives the label 去评价 (write an evaluation); any other value gives 查看评价 (view
            // the evaluation).
            if (status == 0) {
                actionBtn.setText("去评价");
            } else {
                actionBtn.setText("查看评价");
            }
        }
    }
}
