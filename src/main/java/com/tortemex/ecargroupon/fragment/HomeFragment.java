package com.tortemex.ecargroupon.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseApplication;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.homefeed.HomeAdapter;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.my.message.MsgeActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.refresh.RefreshFooter;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.Logger;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: a paged order list, the current city label and a red dot for unread messages. Page 1
 * is drawn from the "HOMECACHE" string cache before the network answers.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.fragment1_location_tv)
    TextView mLocationTv;
    @BindView(R.id.fragment1_location_linear)
    LinearLayout mLocationLinear;
    @BindView(R.id.fragment1_msg_img_dian)
    ImageView mMsgImgDian;
    @BindView(R.id.fragment1_msg_rela)
    RelativeLayout mMsgRela;
    @BindView(R.id.fragment1_recycle)
    RecyclerView mRecycler;
    @BindView(R.id.fragment1_refreshview)
    MyRefreshView mMyRefreshView;
    @BindView(R.id.fragment1_null_data_linear)
    LinearLayout mNullLinear;


    private String cityCode;

    /**
     * 1-based page index. Every refresh or retry sets it back to 1 before loadPage(0); load-more
     * raises it first, then calls loadPage(1).
     */
    private int page = 1;//首页订单列表页数

    private LinearLayoutManager layoutManager;

    private HomeAdapter adapter;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the root in fragment1 are not
        // applied from the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, null);
        ButterKnife.bind(this, view);
        setupRefresh();
        initRecycler();
        return view;
    }

    @OnClick(value = {R.id.fragment1_location_linear,R.id.fragment1_msg_rela,R.id.fragment1_null_data_linear})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment1_location_linear:
                // A rapid second tap is ignored, so only one city picker opens.
                if(!AppUtils.isFastClick(context)){
                    MainActivity.getInstance().openCitySelect();
                }
                break;
            case R.id.fragment1_msg_rela:
                if(!AppUtils.isFastClick(context)){
                    if(UserSession.isLoggedIn(getActivity())){
                        Intent intent = new Intent(getActivity(), MsgeActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Request code 102 lets onActivityResult open the message screen once
                        // login succeeds.
                        startActivityForResult(intent,102);
                    }
                }
                break;
            case R.id.fragment1_null_data_linear:
                // Tapping the empty-data panel retries page 1 as a full refresh.
                page = 1;
                loadPage(0);
                break;
        }
    }

    private void setupRefresh(){
        mMyRefreshView.setOnRefreshListener(new MyRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request and lowered again if it fails, so the
                // next load-more asks for the same page.
                page++;
                loadPage(1);
            }
        });
    }
    /**
     *  初始化recycleview
     */
    private void initRecycler(){
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecycler.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(this);
        // A cached first page is shown at once. With no cache and no network, the empty-data panel
        // is shown instead.
        String strCache= AppUtils.getCache(getActivity(),"HOMECACHE");
        if(!TextUtils.isEmpty(strCache)){
            HomeBean bean = JSON.parseObject(strCache, HomeBean.class);
            if(bean != null){
                adapter.appendPromotions(bean);
            }
        }else{
            if(!AppUtils.isNetworkAvailable(getActivity())){
                mNullLinear.setVisibility(View.VISIBLE);
            }
        }
        mRecycler.setAdapter(adapter);

        // Always fetches page 1 of the current city, even when the cache filled the list.
        refreshHome();//刷新首页
        loadMsgCount();//加载消息小红点数量
    }


    /**
     * 首页订单翻页
     * @param position
     */
    private void loadPage(final int position){
        Map<String,String> map = new HashMap<>();
        // The city is read again on every request, so a later city change applies to the following
        // page.
        map.put("cityid",AppUtils.getCity(getActivity()).getCode());
        map.put("page",page+"");
        map.put("pagesize","10");
        requestHelper.request(getActivity(), 1, map, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                HomeBean bean = JSON.parseObject(result, HomeBean.class);
                if(position == 0){
                    mRecycler.scrollToPosition(0);
                    // The footer is attached only once, on the first successful refresh.
                    if(adapter.getFooterView() == null) {
                        adapter.setFooterView(new RefreshFooter(getActivity()));
                    }
                    mMyRefreshView.stopRefresh();
                    // A refresh clears the "no more data" flag so load-more works again.
                    mMyRefreshView.setMyLoadComplete(false);
                    adapter.resetState();
                    // Only a refresh response is cached, so the cache always holds page 1 of the
                    // last city loaded.
                    AppUtils.saveCache(getActivity(),"HOMECACHE",JSON.toJSONString(bean));//接口请求回来保存数据
                }else{
                    mMyRefreshView.stopLoadMore();
                    // An empty page marks the list complete. A short page that is not empty still
                    // allows one more load-more.
                    if (bean.getData().getIgrouponlist().size()<=0){
                        mMyRefreshView.setMyLoadComplete(true);
                    }
                }
                adapter.appendPromotions(bean);
                adapter.notifyDataSetChanged();
                // Any successful response hides the empty-data panel, including an empty one.
                if(mNullLinear.isShown()){
                    mNullLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStatusError(String errorCode) {
                // On failure only the matching spinner stops, and the list keeps what it had.
                if(position == 0){
                    mMyRefreshView.stopRefresh();
                }else if(position == 1){
                    mMyRefreshView.stopLoadMore();
                    page--;
                }
            }

            @Override
            public void onError() {
                if(position == 0){
                    mMyRefreshView.stopRefresh();
                }else if(position == 1){
                    mMyRefreshView.stopLoadMore();
                    page--;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled results do nothing.
        if(resultCode == -1) {
            // Codes 100 and 101 are handled the same way: the "bean" extra is passed on to
            // BuyCarActivity. When data is null the activity opens without it.
            if (requestCode == 100) {
                Intent intent = new Intent(getActivity(), BuyCarActivity.class);
                if(data != null) {
                    intent.putExtra("bean", data.getSerializableExtra("bean"));
                }
                startActivity(intent);
            } else if (requestCode == 101) {
                Intent intent = new Intent(getActivity(), BuyCarActivity.class);
                if(data != null) {
                    intent.putExtra("bean", data.getSerializableExtra("bean"));
                }
                startActivity(intent);
            }else if(requestCode == 102){
                // Login is checked again because the login screen may return OK without a session.
                if(UserSession.isLoggedIn(getActivity())){
                    Intent intent = new Intent(getActivity(), MsgeActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 根据城市刷新首页订单
     */
    public void refreshHome(){
        cityCode =AppUtils.getCity(BaseApplication.appContext).getCode();
        mLocationTv.setText(AppUtils.getCity(BaseApplication.appContext).getName());
        page = 1;
        loadPage(0);
    }

    /**
     * 加载消息数量
     */
    private void loadMsgCount(){
        HashMap<String, String> params = new HashMap<>();
        requestHelper.request(getActivity(), 44, params,true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A missing "data" object throws NullPointerException here, and that exception is
                // not caught below.
                JSONObject object = null;
                try {
                    object = JSONObjectInstrumentation.init(result);
                    String msgCount = object.optJSONObject("data").optString("msgCount");
                    HomeFragment.this.updateMsgDot(msgCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusError(String errorCode) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 更新消息小红点
     * @param msgCount 消息数量
     */
    public void updateMsgDot(String msgCount){
        Logger.logDebugIf("================msgCount==========="+msgCount,true);
        // The dot shows for any count other than empty or "0", including text that is not a
        // number.
        if(!TextUtils.isEmpty(msgCount) && !msgCount.equals("0")){
            mMsgImgDian.setVisibility(View.VISIBLE);
        }else{
            mMsgImgDian.setVisibility(View.GONE);
        }
    }

}
