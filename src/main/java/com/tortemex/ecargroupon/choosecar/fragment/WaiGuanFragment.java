/*
 * Shows a paged grid of car pictures for one series, optionally narrowed to a car and a color,
 * inside the hosting PicActivity. Creating the view sets up the grid, listeners and adapter, then
 * requests page 1; scrolling to the end requests the next page. Each successful response is parsed
 * into shared lists: colors and cars are rebuilt only for the first page and handed to the
 * activity, while pictures build up across pages for the adapter and for the detail screen opened
 * on tap. The page counter and the isLoading, isFirstPage and isLoadedAll flags together keep one
 * request in flight and stop paging once a short page arrives.
 */
package com.tortemex.ecargroupon.choosecar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.CarPicBean;
import com.tortemex.ecargroupon.beans.choosecar.ColorBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.choosecar.PicActivity;
import com.tortemex.ecargroupon.choosecar.PicDetailActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.net.RequestHelper;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WaiGuanFragment extends BaseFragment {
    private String serialId;
    private String carId;
    private String colorId;
    private GridViewWithHeaderAndFooter gridView;
    private View emptyView;
    /**
     * Page number of the latest request; raised before each scroll-triggered load and lowered back
     * on failure, never below 1.
     */
    private int page = 1;
    /**
     * True until the first successful response; parseResponse reads it to decide whether to
     * rebuild colors and cars and clear pictures, so it must be cleared only after parsing.
     */
    private boolean isFirstPage = true;
    /**
     * Set when a response holds fewer than 30 pictures; it blocks further scroll loads and
     * switches the footer text.
     */
    private boolean isLoadedAll = false;
    /**
     * Guards loadPics so only one request runs at a time; every callback resets it.
     */
    private boolean isLoading = false;
    private String waiguanCount;
    private String neishiCount;
    private String guantuCount;
    /**
     * Color and car choices handed to the activity; each list starts with a placeholder entry
     * added before the server's items.
     */
    private List<ColorBean> colorList = new ArrayList<>();
    private List<CarBean> carList = new ArrayList<>();
    /**
     * All pictures loaded so far, in page order; it backs the adapter and is passed whole to the
     * detail screen.
     */
    private List<CarPicBean> picList = new ArrayList<>();
    private PicGridAdapter adapter;
    private PicActivity activity;
    private View footerView;
    private TextView footerText;

    /**
     * Packs the series, car and color ids into the arguments, which onCreate reads back.
     */
    public static WaiGuanFragment newInstance(String serialId,String carId,String colorId) {
        WaiGuanFragment fragment = new WaiGuanFragment();
        Bundle args = new Bundle();
        args.putString("serialId", serialId);
        args.putString("", carId);
        args.putString("colorId", colorId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be PicActivity; any other host throws ClassCastException
        // here. The reference is used to push lists and tab counts after each load.
        activity = (PicActivity) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serialId = getArguments().getString("serialId");
            carId = getArguments().getString("");
            colorId = getArguments().getString("colorId");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pic, null);
        // The order matters: bindListeners and initAdapter both use the grid and footer found by
        // initViews, and initAdapter starts the first request.
        initViews(view);
        bindListeners();
        initAdapter();
        return view;
    }
    /**
     * 添加监听
     */
    private void bindListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, WaiGuanFragment.class);
                // Opens the detail screen with the full loaded list, the tapped position, the
                // current page, the same filter ids and the waiguan count.
                Intent intent = new Intent(getActivity(), PicDetailActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("", "serial");
                intent.putExtra("list", (Serializable) picList);
                intent.putExtra("position", position);
                intent.putExtra("", carId);
                intent.putExtra("page", page);
                intent.putExtra("serialId", serialId);
                intent.putExtra("colorId", colorId);
                intent.putExtra("count", waiguanCount);
                startActivity(intent);
            }
        });
        // Footer clicks are only recorded for crash tracking; they start no load.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, WaiGuanFragment.class);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked when the scroll state changes. The last visible position must be exactly
                // two past the picture count, for example 32 with 30 pictures loaded.
                if (gridView.getLastVisiblePosition() - 2 == picList.size()) {
                    // 滑动到了最下面一条
                    if (!isLoadedAll && !isLoading) {
                        // The page is raised before the request; a failed request lowers it again,
                        // so the same page is asked for on the next scroll.
                        page++;
                        loadPics();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    private void initAdapter() {
        adapter = new PicGridAdapter();
        gridView.setAdapter(adapter);
        // First load: page is 1 and isFirstPage is true, so the response rebuilds all lists.
        loadPics();
    }
    /*
     * 各种View的初始化
     */
    private void initViews(View view) {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_pic,null);
        footerText = (TextView)footerView.findViewById(R.id.footer_pic_text);
        emptyView = view.findViewById(R.id.fragment_pic_empty);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.fragment_pic_gridview);
        // Added here, before initAdapter sets the adapter; it carries the paging status text.
        gridView.addFooterView(footerView);//在GridView中添加footenrView
    }
    private void loadPics() {
        // Calls made while a request is running are dropped, not queued.
        if (!isLoading){
            isLoading = true;
            Map<String,String> params = new HashMap<>();
            params.put("serialid", serialId);
            // Car and color filters are sent only when set; the series id is always sent.
            if(!TextUtils.isEmpty(carId)){
                params.put("carid", carId);
            }
            if(!TextUtils.isEmpty(colorId)){
                params.put("colorid", colorId);
            }
            // The city comes from the car-selection city, falling back to the app's current city
            // when that code is empty.
            CityBean city = AppUtils.getChooseCarCity();
            if(TextUtils.isEmpty(city.getCode())){
                params.put("cityid",AppUtils.getCity(getActivity()).getCode());
            }else{
                params.put("cityid",city.getCode());
            }
            params.put("page",page + "");
            // Page size 30 matches the thresholds below, where a page shorter than 30 marks the
            // end.
            params.put("pageSize","30");
            requestHelper.request(getActivity(), 12, params, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    parseResponse(response);
                    // isFirstPage is cleared only after parseResponse, which needs it true on the
                    // first response.
                    isLoading = false;
                    isFirstPage = false;
                    activity.setCarList(carList);
                    activity.setColorList(colorList);
                    // Tabs 0, 1 and 2 show the waiguan, neishi and guantu counts from the same
                    // response.
                    activity.setTabText(0,""+waiguanCount + "");
                    activity.setTabText(1,""+neishiCount + "");
                    activity.setTabText(2,""+guantuCount + "");
                    // The footer appears only once 30 or more pictures are loaded. For example, 45
                    // loaded after a short last page shows the all-loaded text, while 60 after a
                    // full page shows blank text.
                    if (picList.size() < 30) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        if(!isLoadedAll){
                            footerText.setText("");
                        }else{
                            footerText.setText("已经全部加载完毕");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view is attached only when nothing was loaded.
                    if(picList.size() <= 0){
                        gridView.setEmptyView(emptyView);
                    }
                }

                @Override
                public void onStatusError(String status) {
                    // Both failure paths clear the busy flag and roll back the page, leaving
                    // isFirstPage unchanged.
                    isLoading = false;
                    if(page > 1) page--;
                }

                @Override
                public void onError() {
                    isLoading = false;
                    if(page > 1) page--;
                }
            });
        }
    }
    private void parseResponse(String response) {
        try {
            JSONObject jsonObj = JSONObjectInstrumentation.init(response);
            JSONObject data = jsonObj.optJSONObject("data");
            waiguanCount = data.optString("waiguan");
            neishiCount = data.optString("neishi");
            guantuCount = data.optString("guantu");
            // Colors and cars are replaced only on the first page; later pages leave them as they
            // are.
            if(isFirstPage){
                colorList.clear();
                JSONArray colorArray = data.optJSONArray("colorArray");
                // Leading entry with empty name and id, added before the server's colors.
                ColorBean colorBean = new ColorBean();
                colorBean.setColorName("");
                colorBean.setColorId("");
                colorList.add(colorBean);
                for(int i=0;i<colorArray.length();i++){
                    JSONObject obj = colorArray.getJSONObject(i);
                    ColorBean colorBeanObj = new ColorBean();
                    colorBeanObj.setColorValue(obj.optString("colvalue"));
                    colorBeanObj.setColorId(obj.optString("colid"));
                    colorBeanObj.setColorName(obj.optString("colname"));
                    colorList.add(colorBeanObj);
                }

                carList.clear();
                CarBean carBeanAll = new CarBean();
                carBeanAll.setCarName("");
                carBeanAll.setCarId("");
                carList.add(carBeanAll);
                JSONArray carArray = data.optJSONArray("carArray");
                for(int i=0;i<carArray.length();i++){
                    JSONObject obj = carArray.getJSONObject(i);
                    CarBean carBeanObj = new CarBean();
                    carBeanObj.setCarId(obj.optString(""));
                    carBeanObj.setCarName(obj.optString(""));
                    carList.add(carBeanObj);
                }
            }
            if(isFirstPage){
                picList.clear();
            }
            JSONArray picArray = data.optJSONArray("picArray");
            // A page shorter than 30 marks the end: 12 items sets isLoadedAll, while exactly 30
            // leaves paging open.
            if (picArray.length() < 30) {
                isLoadedAll = true;
            }else{
                isLoadedAll = false;
            }
            for (int i = 0; i < picArray.length(); i++) {
                JSONObject obj = picArray.optJSONObject(i);
                CarPicBean item = new CarPicBean();
                item.setPicId(obj.optString("picid"));
                item.setName(obj.optString("name"));
                item.setGuidePrice(obj.optString("guideprice"));
                item.setColorId(obj.optString("colorid"));
                item.setBrandId(obj.optString("brandId"));
                item.setSellStatus(obj.optString("sellstatus"));
                item.setCarId(obj.optString(""));
                item.setSerialId(obj.optString("serialId"));
                String orgUrl = obj.optString("");
                // The last five characters of the URL are replaced, so "p_1.jpg" becomes
                // "p_9.jpg".
                item.setUrl(orgUrl.substring(0,orgUrl.length()-5) + "9.jpg");
                item.setShareTitle(obj.optString("sharetitle"));
                item.setShareUrl(obj.optString("shareurl"));
                item.setMarkPrice(obj.optString("marketPrice"));
                item.setSellStatusName(obj.optString("sellstatusname"));
                picList.add(item);
            }
        }
        catch (JSONException e) {
            // A malformed response is only logged; items parsed before the failure stay in the
            // lists.
            e.printStackTrace();
        }
    }

    /**
     * Reads picList directly; the click handler indexes picList by position and does not go
     * through getItem or getItemId.
     */
    private class PicGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picList.size();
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
            // Recycled cells reuse the holder stored in the tag, so inflation and sizing run once
            // per new cell.
            if(convertView != null && convertView.getTag() != null){
                holder = (ViewHolder)convertView.getTag();
            }else{
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_pic_gridview_item,null);
                holder.imageView = (ImageView)convertView.findViewById(R.id.item_fragment_pic_gridview_item_img);
                int width = AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels;
                // Tile height is the screen width minus 42dp, times 2/9 in integer math. For
                // example, 1080 px with 42dp = 126 px gives (954 * 2) / 9 = 212 px.
                width = (width - AppUtils.dp2px(getActivity(),42f)) * 2/9;
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.height = width;
                convertView.setTag(holder);
            }

            // The image is loaded on every bind, including recycled cells, with the fragment
            // passed to the loader.
            ImageLoader.loadImage(WaiGuanFragment.this,picList.get(position).getUrl(),holder.imageView);
            return convertView;
        }
        private class ViewHolder {
            private ImageView imageView;
        }
    }
}
