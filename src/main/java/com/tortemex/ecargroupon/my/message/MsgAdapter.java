/*
 * Binds message beans to item_msg rows for one message tab. Each row shows the bean's description
 * as its title, or the tab's fixed name when the description is empty, plus the content, the
 * formatted creation time and an unread dot. Rows are recycled through a ViewHolder kept in the
 * view's tag. setMessages replaces the whole data list.
 */
package com.tortemex.ecargroupon.my.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.my.MsgListBeans;
import com.tortemex.ecargroupon.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：标题、内容、时间，未读消息显示小红点。
 */
public class MsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same numbers as MsgFragment: 0 官方通知, 1 官方活动, 2 订单通知. A message without a title
     * shows the tab's name instead.
     */
    private int type;
    /**
     * Starts as an empty list, so the adapter can be attached before any data arrives and reports
     * zero rows.
     */
    private List<MsgListBeans.DataBean.MessagelistBean> messages = new ArrayList<>();

    public MsgAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * The list is kept by reference, so MsgFragment's later changes show after notifyDataSetChanged.
     */
    public void setMessages(List<MsgListBeans.DataBean.MessagelistBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four views are looked up once. A recycled row gets them
        // back from its tag, so no findViewById runs on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false);
            holder = new ViewHolder();
            holder.dotView = convertView.findViewById(R.id.item_msg_dot_view);
            holder.titleTv = (TextView) convertView.findViewById(R.id.item_msg_title_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.item_msg_time_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.item_msg_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgListBeans.DataBean.MessagelistBean message = messages.get(position);
        if (!TextUtils.isEmpty(message.getMessageDesc())) {
            holder.titleTv.setText(message.getMessageDesc());
        } else {
            // Any type other than 0 or 1 falls through to 订单通知; for example, type 2 or an
            // unexpected 5 both show that name.
            holder.titleTv.setText(type == 0 ? "官方通知" : type == 1 ? "官方活动" : "订单通知");
        }
        holder.contentTv.setText(message.getContent());
        holder.timeTv.setText(DateUtil.formatDateTime(message.getCreateDate()));
        // status 0 未读
        holder.dotView.setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        private View dotView;
        private TextView titleTv;
        private TextView timeTv;
        private TextView contentTv;
    }
}
