/*
 * Shows one message category as a list paged 10 at a time through request code 41, with the
 * category read from the "type" argument. Refresh resets page to 1 and loads in mode 0, which
 * clears the list; load more raises page and loads in mode 1, which appends. Each success also
 * broadcasts the three unread counts on the "com.tortemex.groupon.msg" action. Tapping a row opens
 * MsgInfoActivity with that message and its type, then marks the row read locally.
 */
package com.tortemex.ecargroupon.my.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.my.MsgListBeans;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgFragment extends BaseFragment {

  @BindView(R.id.fragment_msg_listview)
  ListView mListView;
  @BindView(R.id.fragment_msg_refreshview)
  MyRefreshView mRefreshView;
  @BindView(R.id.fragment_msg_null_linear)
  LinearLayout mNullLinear;

  /**
   * Sent as the "type" parameter and passed on to MsgAdapter and MsgInfoActivity; MsgPageAdapter
   * creates fragments with 2, 0 and 1.
   */
  private int type = 1;
  private int page = 1;
  private List<MsgListBeans.DataBean.MessagelistBean> messages;
  private MsgAdapter adapter;

  /**
   * Takes the type as a constructor argument and keeps it in the arguments bundle, which a
   * fragment that the system recreates gets back.
   */
  public MsgFragment(int type) {

    messages = new ArrayList<>();
    this.type = type;
    Bundle args = new Bundle();
    args.putInt("type", type);
    setArguments(args);
  }

  public MsgFragment() {
    messages = new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The field is overwritten from the arguments bundle each time the view is created.
    type = getArguments().getInt("type");
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_msg, null);
    ButterKnife.bind(this, v);
    setupListeners();
    setupAdapter();
    return v;
  }

  private void setupListeners() {

    mRefreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {

      @Override
      public void onRefresh() {
        page = 1;
        loadMessages(0);
      }

      @Override
      public void onLoadMore() {
        page++;
        loadMessages(1);
      }
    });
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          CrashTrail.getInstance().onItemClickEnter(view,position, MsgFragment.class);
        Intent intent = new Intent(getActivity(), MsgInfoActivity.class);
        // The title is chosen by type; any other type adds no TITLE extra.
        if (type == 0) {
          intent.putExtra("TITLE", "官方通知");
        } else if (type == 1) {
          intent.putExtra("TITLE", "官方活动");
        } else if (type == 2) {
          intent.putExtra("TITLE", "订单通知");
        }
        intent.putExtra("TYPE", type);
        intent.putExtra("MSGLIST", (Serializable) messages.get(position));
        startActivity(intent);
        // This changes only the local item, so the adapter redraws it as read; the server is told
        // in MsgInfoActivity.
        messages.get(position).setStatus(1);
        adapter.notifyDataSetChanged();
      }
    });
  }

  private void setupAdapter() {
    adapter = new MsgAdapter(getActivity(), type);
    mListView.setAdapter(adapter);
    // The first load runs as a refresh, with page still at 1.
    loadMessages(0);
  }

  /**
   * 加载列表信息，未读条数
   *
   * @param loadMode 加载模式：0为刷新模式，1为加载更多模式
   */
  private void loadMessages(final int loadMode) {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("type", String.valueOf(type));
    paramsMap.put("p", String.valueOf(page));
    paramsMap.put("pc", "10");// 每页获取10条数据
    requestHelper.request(getActivity(), 41, paramsMap, true, new RequestHelper.ResultCallback() {

      @Override
      public void onSuccess(String json) {
        MsgListBeans bean = JSON.parseObject(json, MsgListBeans.class);
        MsgListBeans.DataBean data = bean.getData();
        // Refresh mode clears the list and resets the load-complete flag before adding the new
        // page; load-more mode only stops the footer.
        if (loadMode == 0) {
          messages.clear();
          mRefreshView.stopRefresh();
          mRefreshView.setMyLoadComplete(false);
        } else {
          mRefreshView.stopLoadMore();
        }
        List<MsgListBeans.DataBean.MessagelistBean> tempMessages = data.getMessagelist();
        // An empty page reports loading complete; for example, a load more to page 3 that returns
        // no items leaves page at 3.
        if (tempMessages.size() <= 0) {
          mRefreshView.setMyLoadComplete(true);
        }
        for (int i = 0; i < tempMessages.size(); i++) {
          messages.add(tempMessages.get(i));
        }
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent("com.tortemex.groupon.msg");
        // Keys follow tab order, not type: UNREADCOUNT1 carries the type 2 count (tab 0),
        // UNREADCOUNT2 type 0 and UNREADCOUNT3 type 1, matching MsgPageAdapter.
        intent.putExtra("UNREADCOUNT1", data.getUnReadCountType2());
        intent.putExtra("UNREADCOUNT2", data.getUnReadCountType0());
        intent.putExtra("UNREADCOUNT3", data.getUnReadCountType1());
        getActivity().sendBroadcast(intent);
        updateEmptyView();
      }

      @Override
      public void onStatusError(String error) {
        mRefreshView.stopRefresh();
        mRefreshView.stopLoadMore();
        // Only a failed load more undoes its increment; for example, page 2 raised to 3 goes back
        // to 2.
        if (loadMode == 1) page--;
        updateEmptyView();
      }

      @Override
      public void onError() {
        mRefreshView.stopRefresh();
        mRefreshView.stopLoadMore();
        if (loadMode == 1) page--;
        updateEmptyView();
      }
    });
  }

  /**
   * 若数据为空，则显示该布局
   */
  private void updateEmptyView() {

    // Called after every response; when the list is empty, the refresh view is swapped for the
    // empty layout.
    if (messages.size() <= 0) {

      mNullLinear.setVisibility(View.VISIBLE);
      mRefreshView.setVisibility(View.GONE);
    }
  }
}
