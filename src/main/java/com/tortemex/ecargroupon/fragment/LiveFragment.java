/*
 * Shows a paged list of live broadcasts in a pull-to-refresh ListView and opens the selected
 * broadcast's page in a web view. On creation it restores the list saved in the local cache under
 * the key "Live", shows it, then requests page 1. Each successful response is parsed into LiveBean
 * objects that either replace or extend the list, depending on clearOnLoad, and the first ten
 * items are written back to the cache. Refresh resets to page 1 and replaces the list, load-more
 * asks for the next page and appends, and a failed request steps the page counter back. Each row's
 * status badge comes from comparing the current time with the broadcast's start and end times.
 */
package com.tortemex.ecargroupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.live.LiveBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class LiveFragment extends BaseFragment {
    private ListView listView;
    private MyRefreshView refreshView;
    private LiveListAdapter adapter;
    /**
     * Page number sent with the next request; it starts at 1, is raised by load-more and is
     * lowered again by restorePage when that request fails.
     */
    private int page = 1;
    /**
     * When true, the next successful response replaces liveList instead of appending. It starts
     * true so the first network result replaces the cached list, and it is reset to false after
     * each success.
     */
    private boolean clearOnLoad=true;
    /**
     * Becomes true when a response held fewer than ten items, meaning no further page is expected;
     * it is passed to the refresh view after each success.
     */
    private boolean loadComplete = true;
    private static final int STATUS_ONGOING=1;
    private static final int STATUS_ENDED=2;
    private static final int STATUS_NOT_STARTED=3;
    /**
     * Backing list for both the adapter and the item click handler; rows are looked up by
     * position, so the adapter must be notified after each change.
     */
    private List<LiveBean> liveList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live, container, false);
        bindViews(v);
        setListeners(v);
        initList();
        return v;
    }

    private void initList(){
        // Cached JSON lets the list show the last saved items before the network answers; an empty
        // cache string leaves the initial empty list in place.
        String strCache= AppUtils.getCache(getActivity(),"Live");
        if(!TextUtils.isEmpty(strCache)) {
            List<LiveBean> beanList = JSON.parseArray(strCache, LiveBean.class);
            if (beanList != null) {
                liveList = beanList;
            }
        }
        adapter = new LiveListAdapter();
        listView.setAdapter(adapter);
        // Runs with page 1 and clearOnLoad true, so a successful result replaces the cached items.
        loadPage();
    }

    private void bindViews(View v) {
        listView = (ListView) v.findViewById(R.id.fragment_live_listview);
        refreshView = (MyRefreshView) v.findViewById(R.id.fragment_live_refreshview);
    }

    public void setListeners(View v) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, LiveFragment.class);
                // The event is recorded before the fast-click check, so it is logged even for
                // clicks that open nothing.
                Analytics.onEvent(getActivity(), "live_list", StatConstants.NAMES.get("live_list"));
                if (!AppUtils.isFastClick(getActivity())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // Upper-case URL and TITLE carry the page to load and its title, while the
                    // lower-case keys carry the sharing data; the keys are case-sensitive and
                    // distinct.
                    intent.putExtra("URL", liveList.get(position).getLiveWapUrl());
                    intent.putExtra("from","live");
                    intent.putExtra("title", liveList.get(position).getShareTitle());
                    intent.putExtra("img", liveList.get(position).getShareImg());
                    intent.putExtra("url", liveList.get(position).getShareUrl());
                    intent.putExtra("content", liveList.get(position).getShareContent());
                    intent.putExtra("TITLE", liveList.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });
        refreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                clearOnLoad = true;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                // A failed load-more lowers page again, so the next attempt retries the same page.
                clearOnLoad = false;
                loadPage();
            }
        });
    }


    private class LiveListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return liveList.size();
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
            ViewHolder holder;
            // A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
            // inflated and its views are looked up once.
            if(convertView==null||convertView.getTag()==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_live_list, null);
                holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.item_fragment_live_list_layout);
                holder.endIcon = (ImageView) convertView.findViewById(R.id.item_fragment_live_list_end);
                holder.ingIcon = (ImageView) convertView.findViewById(R.id.item_fragment_live_list_ing);
                holder.notStartIcon = (ImageView) convertView.findViewById(R.id.item_fragment_live_list_not);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.item_fragment_live_list_img);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_fragment_live_list_time);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_fragment_live_list_title);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layoutView.getLayoutParams();
                // Keeps the row height in a 345:690 ratio to the screen width, multiplying first
                // to limit integer truncation; for example, a width of 1080 pixels gives 1080 *
                // 345 / 690 = 540 pixels.
                params.height= AppUtils.getDisplayMetrics(getActivity()).widthPixels * 345 / 690;
                holder.layoutView.setLayoutParams(params);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.loadImage(LiveFragment.this, liveList.get(position).getLogo(), holder.coverImage);
            holder.titleView.setText(liveList.get(position).getTitle());
            // Without a start time the row shows a dash placeholder, and its status icons are not
            // updated.
            if(TextUtils.isEmpty(liveList.get(position).getStartTime())){
                holder.timeView.setText("————");
            }else{
                // Start times are millisecond timestamps stored as strings, the same scale that
                // getStatus compares with System.currentTimeMillis.
                holder.timeView.setText(DateUtil.formatShortDateTime(Long.parseLong(liveList.get(position).getStartTime())));
                //1:直播中，2回看，3预告
                int status = getStatus(liveList.get(position));
                switch (status){
                    case STATUS_ONGOING:
                        holder.notStartIcon.setVisibility(View.GONE);
                        holder.ingIcon.setVisibility(View.VISIBLE);
                        holder.endIcon.setVisibility(View.GONE);
                        break;
                    case STATUS_ENDED:
                        holder.notStartIcon.setVisibility(View.GONE);
                        holder.ingIcon.setVisibility(View.GONE);
                        holder.endIcon.setVisibility(View.VISIBLE);
                        break;
                    case STATUS_NOT_STARTED:
                        holder.notStartIcon.setVisibility(View.VISIBLE);
                        holder.ingIcon.setVisibility(View.GONE);
                        holder.endIcon.setVisibility(View.GONE);
                        break;
                        default:
                            break;
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView coverImage;
            private RelativeLayout layoutView;
            private ImageView ingIcon;
            private ImageView notStartIcon;
            private ImageView endIcon;
            private TextView timeView;
            private TextView titleView;
        }
    }

    /**
     * Defaults to ended when either time is missing. Otherwise, with start 1000 and end 2000, a
     * current time of 900 gives not started, 1500 or exactly 2000 gives ongoing, and 2001 gives
     * ended.
     */
    private int getStatus(LiveBean liveBean){
        int status=STATUS_ENDED;
        if(!TextUtils.isEmpty(liveBean.getStartTime())&&!TextUtils.isEmpty(liveBean.getEndTime())){
            long start=Long.parseLong(liveBean.getStartTime());
            long end=Long.parseLong(liveBean.getEndTime());
            long cur = System.currentTimeMillis();
            if(cur < start) {
                status=STATUS_NOT_STARTED;
            }else if(cur <= end) {
                status=STATUS_ONGOING;
            }
        }
        return status;
    }
    private void loadPage() {
        Map<String,String> map = new HashMap<>();
        map.put("page",""+page);
        // The page this request was made for is captured so that a failure can be checked against
        // the page counter at the time the callback runs.
        final int requestedPage = page;
        requestHelper.request(getActivity(), 48, map, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                parseList(result);
                // After any success, later responses append until onRefresh sets the flag back.
                clearOnLoad = false;
                adapter.notifyDataSetChanged();
                refreshView.setMyLoadComplete(loadComplete);
                refreshView.stopRefresh();
                // Only the first ten items of the current list are cached, whatever number of
                // pages has been loaded.
                List<LiveBean> cacheList = new ArrayList<>();
                for (int i = 0; i < liveList.size(); i++) {
                    if (i == 10) {
                        break;
                    }
                    cacheList.add(liveList.get(i));
                }
                String strCache = JSON.toJSONString(cacheList);
                AppUtils.saveCache(getActivity(),"Live",strCache);
            }

            @Override
            public void onStatusError(String errorCode) {
                // Both failure paths roll back a load-more page and stop the refresh view, leaving
                // the list unchanged.
                restorePage(requestedPage);
                refreshView.stopRefresh();
            }

            @Override
            public void onError() {
                restorePage(requestedPage);
                refreshView.stopRefresh();
            }
        });
    }

    /**
     * Lowers the page only if no later request has changed it and it is above 1. A failed page-3
     * request with page still at 3 gives 2, while a failure that arrives after a refresh has reset
     * page to 1 leaves it alone.
     */
    private void restorePage(int requestedPage) {
        if (page == requestedPage && requestedPage > 1) {
            page = requestedPage - 1;
        }
    }

    private void parseList(String result) {
        try {
            // The list is cleared before the response is read, so a refresh replaces the earlier
            // items.
            if(clearOnLoad){
                liveList.clear();
            }
            JSONArray array = JSONObjectInstrumentation.init(result).optJSONArray("data");
            // Fewer than ten entries marks the last page; ten or more allows another load-more.
            if(array.length()<10){
                loadComplete=true;
            }else{
                loadComplete=false;
            }
            int count = array.length();
            // Keys that are absent from an entry become empty strings through optString.
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.optJSONObject(i);
                LiveBean bean = new LiveBean();
                bean.setId(obj.optString("liveid"));
                bean.setTitle(obj.optString("title"));
                bean.setStartTime(obj.optString("starttime"));
                bean.setEndTime(obj.optString("endtime"));
                bean.setLogo(obj.optString("thumb"));
                bean.setLiveWapUrl(obj.optString("livewapurl"));
                bean.setLiveStatus(obj.optString("livestatus"));
                bean.setLiveArea(obj.optString("livearea"));

                bean.setShareContent(obj.optString("sharecontent"));
                bean.setShareUrl(obj.optString("shareurl"));
                bean.setShareImg(obj.optString("shareimg"));
                bean.setShareTitle(obj.optString("sharetitle"));

                liveList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
