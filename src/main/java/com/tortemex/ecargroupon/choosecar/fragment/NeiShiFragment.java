/*
 * Shows a car's interior pictures in a paged grid of 30 per page, with a footer that reports
 * loading state; each response also updates the host screen's three tab titles with picture
 * counts. onAttach keeps the host as a PicActivity, onCreate reads the series, car and color ids,
 * and onCreateView binds views, sets listeners and sends the first request. Scrolling to the end
 * asks for the next page. The loading flag stops overlapping requests, allLoaded stops requests
 * after a short page, and a failed page is stepped back so the next scroll asks for it again.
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
import com.tortemex.ecargroupon.beans.choosecar.CarPicBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.choosecar.PicActivity;
import com.tortemex.ecargroupon.choosecar.PicDetailActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper.ResultCallback;
import com.tortemex.ecargroupon.util.AppUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [内饰]
 */
@Instrumented
public class NeiShiFragment extends BaseFragment {
	
	private PicActivity activity;// 代理父activity
	
	private View emptyView;// 当前list为空时显示的视图
	
	private GridViewWithHeaderAndFooter gridView;
	private NeiShiAdapter adapter;
	private View footerView;
	private TextView footerText;
	
	private String serialId;
	private String carId;
	private String colorId;// 颜色id
	private String waiGuanCount;// 外观图片数目
	private String neiShiCount;// 内饰图片数目
	private String guanTuCount;// 官图图片数目
	
	/**
	 * page is the last page requested; it is sent with each request and passed to the detail
	 * screen.
	 */
	private int page = 1;// 页面加载页数
	/**
	 * refreshing makes only the first successful response replace picList, so later pages append.
	 * allLoaded is set once a page has fewer than 30 pictures, and loading is true while a request
	 * is in flight.
	 */
	private boolean refreshing = true;
	private boolean allLoaded = false;
	private boolean loading = false;
	
	private List<CarPicBean> picList = new ArrayList<CarPicBean>();
	
	public static NeiShiFragment newInstance(String serialId, String carId, String colorId) {
		
		NeiShiFragment fragment = new NeiShiFragment();
		Bundle bundle = new Bundle();
		bundle.putString("serialId", serialId);
		bundle.putString("carId", carId);
		bundle.putString("colorId", colorId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Context activity) {
		
		super.onAttach(activity);
		// The cast requires the host activity to be a PicActivity; the success callback uses it to
		// set the tab titles.
		this.activity = (PicActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(getArguments()!=null) {
			serialId=getArguments().getString("serialId");
			carId = getArguments().getString("carId");
			colorId=getArguments().getString("colorId");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pic, null);
		bindViews(rootView);
		setListeners();
		initAdapter();
		return rootView;
	}
	
	private void setListeners() {
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				CrashTrail.getInstance().onItemClickEnter(view, position, NeiShiFragment.class);
				Intent intent = new Intent(getActivity(), PicDetailActivity.class);
				// 内饰
				intent.putExtra("type", "2");
				intent.putExtra("carType", "serial");
				// The whole loaded list, the tapped index, the current page and the interior count
				// go along, so the detail screen receives every picture loaded so far.
				intent.putExtra("list", (Serializable)picList);
				intent.putExtra("position", position);
				intent.putExtra("carId", carId);
				intent.putExtra("page", page);
				intent.putExtra("serialId", serialId);
				intent.putExtra("colorId", colorId);
				intent.putExtra("count", neiShiCount);
				startActivity(intent);
			}
		});
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Clicking the footer only records the click trail and triggers no load.
				CrashTrail.getInstance().onClickEventEnter(view, NeiShiFragment.class);
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// 滑到底部且还有未加载的数据时加载下一页
				if(gridView.getLastVisiblePosition() - 2 == picList.size() && !allLoaded && !loading) {
					
					// The page is raised before the request and lowered again by either error
					// callback.
					page++;
					requestPics();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	private void initAdapter() {
		
		adapter = new NeiShiAdapter();
		gridView.setAdapter(adapter);
		
		requestPics();
	}
	
	private void bindViews(View rootView) {
		
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_pic, null);
		footerText = (TextView) footerView.findViewById(R.id.footer_pic_text);
		emptyView = rootView.findViewById(R.id.fragment_pic_empty);
		gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.fragment_pic_gridview);
		// The footer is added here, before initAdapter sets the adapter.
		gridView.addFooterView(footerView);
	}
	
	/**
	 * [请求图片]
	 */
	private void requestPics() {
		
		// Prevents overlapping requests. loading is reset when the request succeeds or fails, and
		// a failed page is requested again on the next scroll.
		if(loading) return;
		loading = true;
		/*
		 * [请求参数]
		 * serialid
		 * type
		 * cityid
		 * */
		Map<String, String> params = new HashMap<String, String>();
		params.put("serialid", serialId);
		params.put("carid", carId);
		// An empty or null color id is left out of the request instead of being sent empty.
		if(!TextUtils.isEmpty(colorId))
			params.put("colorid", colorId);
		// 城市信息
		CityBean currentCity = AppUtils.getChooseCarCity();
		if (TextUtils.isEmpty(currentCity.getCode())) {

			params.put("cityid", AppUtils.getCity(getActivity()).getCode());
		} else {

			params.put("cityid", currentCity.getCode());
		}
		params.put("type", "2"); // 外观      内饰 官图
        params.put("page", page + "");
		params.put("pageSize", 30+"");
		requestHelper.request(getActivity(), 12, params, true, new ResultCallback() {
			
			@Override
			public void onSuccess(String response) {
				
				parsePics(response);
				
				refreshing = false;
				loading = false;
				
				// Tab titles use the counts from each response; a missing count reads as an empty
				// string, giving a title such as 外观（）.
				activity.setTabText(0, "外观（" + waiGuanCount +"）");
				activity.setTabText(1, "内饰（" + neiShiCount +"）");
				activity.setTabText(2, "官图（" + guanTuCount +"）");
				// The footer depends on the total loaded, not this page: under 30 hides it, so a
				// short first page shows no footer. Otherwise it says still loading or all loaded,
				// according to allLoaded.
				if(picList.size() < 30) {
					
					footerView.setVisibility(View.GONE);
				} else {
					
					footerView.setVisibility(View.VISIBLE);
					if(!allLoaded) {
						
						footerText.setText("正在加载...");
					} else {
						
						footerText.setText("已经全部加载完毕");
					}
				}
				
				adapter.notifyDataSetChanged();
				
				if(picList.size() <= 0) {
					
					gridView.setEmptyView(emptyView);
				}
			}
			
			@Override
			public void onStatusError(String reason) {
				
				loading = false;
				// Stepping the page back, never below 1, makes the next qualifying scroll request
				// the same page again.
				if(page > 1) page--;
				
			}
			
			@Override
			public void onError() {
				
				loading = false;
				if(page > 1) page--;
				
			}
		});
	}
	
	/**
	 * [解析图片]
	 * @param response
	 */
	private void parsePics(String response) {
		
		try {
			
			JSONObject json = JSONObjectInstrumentation.init(response);
			JSONObject data = json.optJSONObject("data");
			waiGuanCount = data.optString("waiguan");
			neiShiCount = data.optString("neishi");
			guanTuCount = data.optString("guantu");
			if(refreshing) {
				
				picList.clear();
			}
			JSONArray picArray = data.optJSONArray("picArray");
			// A page with fewer than 30 pictures marks the end. A page of exactly 30 leaves more
			// to load, and an empty next page then sets allLoaded.
			if(picArray.length() < 30) {
				
				allLoaded = true;
			} else {
				
				allLoaded = false;
			}
			for(int i = 0; i < picArray.length(); i ++ ) {
				
				JSONObject array = picArray.optJSONObject(i);
				CarPicBean carPicBean = new CarPicBean();
				carPicBean.setPicId(array.optString("picid"));
				carPicBean.setName(array.optString("name"));
				carPicBean.setGuidePrice(array.optString("guideprice"));
				carPicBean.setColorId(array.optString("colorid"));
                carPicBean.setBrandId(array.optString("brandId"));
				carPicBean.setSellStatus(array.optString("sellstatus"));
				// 存储车和车系id
				carPicBean.setCarId(array.optString("carId"));
				carPicBean.setSerialId(array.optString("serialId"));
				
				// 将图片地址的最后5个字符替换为"9.jpg"
				String pic = array.optString("pic");
				// Keeps all but the last five characters and appends 9 and .jpg: img_2.jpg becomes
				// img_9.jpg.
				carPicBean.setUrl(pic.substring(0, pic.length() - 5) + 9 + ".jpg");
				carPicBean.setShareTitle(array.optString("sharetitle"));
				carPicBean.setShareUrl(array.optString("shareurl"));
				carPicBean.setMarkPrice(array.optString("marketPrice"));
				carPicBean.setSellStatusName(array.optString("sellstatusname"));
				
				picList.add(carPicBean);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * [内饰适配器]
	 */
	private class NeiShiAdapter extends BaseAdapter {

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
			
			NeiShiItemHolder holder;
			if(convertView == null || convertView.getTag() == null) {
				
				holder = new NeiShiItemHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_pic_gridview_item, null);
				holder.picView = (ImageView) convertView.findViewById(R.id.item_fragment_pic_gridview_item_img);
				// 改变图片的高度
				int videoWidth = (AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels - AppUtils.dp2px(getActivity(), 42.0F)) * 2/9;
				holder.picView.getLayoutParams().height = videoWidth;
				convertView.setTag(holder);
			} else {
				
				holder = (NeiShiItemHolder) convertView.getTag();
			}
			// Only the image is bound; unlike the official-picture grid, no count overlay is set.
			ImageLoader.loadImage(NeiShiFragment.this, picList.get(position).getUrl(), holder.picView);
			return convertView;
		}
		
		/**
		 * [内饰节点持有者]
		 */
		private class NeiShiItemHolder {
			
			private ImageView picView;// 图片
		}
	}
}
