/*
 * Shows up to 30 official pictures for a car series in a grid and opens the picture detail screen
 * when one is tapped. The series id comes from the arguments. onCreateView binds the views, sets
 * the click listener and attaches the adapter, then sends a single request for page 1. Its success
 * callback parses into picList, refreshes the grid and attaches the empty view only when nothing
 * came back. The city parameter comes from the chosen car city, or from AppUtils.getCity when that
 * has no code.
 */
package com.tortemex.ecargroupon.choosecar.fragment;

import android.content.Context;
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
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.choosecar.CarPicBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.tortemex.ecargroupon.choosecar.PicDetailActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper.ResultCallback;
import com.tortemex.ecargroupon.util.AppUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [官图]
 */
@Instrumented
public class GuanTuFragment extends BaseFragment {

	private View emptyView;// 当前list为空时显示的视图
	
	private GridViewWithHeaderAndFooter gridView;
	private GuanTuAdapter adapter;
	
	private String serialId;
	
	/**
	 * parsePics clears picList only while this is true; the success callback sets it false after
	 * parsing.
	 */
	private boolean refreshing = true;
	
	private List<CarPicBean> picList = new ArrayList<CarPicBean>();
	
	public static GuanTuFragment newInstance(String serialId) {
		
		GuanTuFragment fragment = new GuanTuFragment();
		Bundle bundle = new Bundle();
		bundle.putString("serialId", serialId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(getArguments()!=null) {
			serialId=getArguments().getString("serialId");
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
				
				// The detail screen gets the tapped picture's id and count, while position and
				// page are always sent as 1.
				CrashTrail.getInstance().onItemClickEnter(view, position, GuanTuFragment.class);
				Intent intent = new Intent(getActivity(), PicDetailActivity.class);
				// 官图
				intent.putExtra("type", "4");
				intent.putExtra("carType", "serial");
				intent.putExtra("position", 1);
				intent.putExtra("page", 1);
				intent.putExtra("picId", picList.get(position).getPicId());
				intent.putExtra("count", picList.get(position).getCount());
				startActivity(intent);
			}
		});
	
	}
	
	private void initAdapter() {
		
		adapter = new GuanTuAdapter();
		// The adapter is attached before the request, so the success callback only has to call
		// notifyDataSetChanged.
		gridView.setAdapter(adapter);
		
		requestPics();
	}
	
	private void bindViews(View rootView) {
		
		emptyView = rootView.findViewById(R.id.fragment_pic_empty);
		gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.fragment_pic_gridview);
	}
	
	/**
	 * [请求图片]
	 */
	private void requestPics() {
		
		/*
		 * [请求参数]
		 * serialid
		 * type
		 * cityid
		 * */
		Map<String, String> params = new HashMap<String, String>();
		params.put("serialid", serialId);
		params.put("type", "4"); // 官图    外观 内饰 官图
		params.put("page", "1");
		params.put("pageSize", 30+"");
		// 城市信息
		CityBean currentCity = AppUtils.getChooseCarCity();
		// A chosen car city with an empty code falls back to the code of AppUtils.getCity.
		if (TextUtils.isEmpty(currentCity.getCode())) {

			params.put("cityid", AppUtils.getCity(getActivity()).getCode());
		} else {

			params.put("cityid", currentCity.getCode());
		}
		
		// Both error callbacks are empty: the grid stays empty and the empty view is not attached.
		requestHelper.request(getActivity(), 12, params, true, new ResultCallback() {
			
			@Override
			public void onSuccess(String response) {
				
				parsePics(response);
				
				adapter.notifyDataSetChanged();
				
				refreshing = false;
				
				// The empty view is attached only after a response with no pictures, so it does
				// not appear while the request is pending.
				if(picList.size() <= 0) {
					
					gridView.setEmptyView(emptyView);
				}
			}
			
			@Override
			public void onStatusError(String reason) {
				
			}
			
			@Override
			public void onError() {
				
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
			if(refreshing) {
				
				picList.clear();
			}
			JSONArray picArray = data.optJSONArray("carMapArray");
			for(int i = 0; i < picArray.length(); i ++ ) {
				
				JSONObject array = picArray.optJSONObject(i);
				CarPicBean carPicBean = new CarPicBean();
				// optString yields an empty string for any missing field, so a picture with no id
				// or count still gets a grid cell.
				carPicBean.setPicId(array.optString("carMapId"));
				carPicBean.setName(array.optString("carMapName"));
				carPicBean.setCount(array.optString("count"));
				
				// 将图片地址的最后5个字符替换为"9.jpg"
				String pic = array.optString("url");
				// Keeps all but the last five characters and appends 9 and .jpg as text, because
				// the left operand is a String: img_2.jpg becomes img_9.jpg.
				carPicBean.setUrl(pic.substring(0, pic.length() - 5) + 9 + ".jpg");
				
				picList.add(carPicBean);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * [官图适配器]
	 */
	private class GuanTuAdapter extends BaseAdapter {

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
			
			GuanTuItemHolder holder;
			if(convertView == null || convertView.getTag() == null) {
				
				holder = new GuanTuItemHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_pic_gridview_item, null);
				holder.overlayLayout = (LinearLayout) convertView.findViewById(R.id.item_fragment_pic_gridview_item_layout);
				holder.countView = (TextView) convertView.findViewById(R.id.item_fragment_pic_gridview_item_count);
				holder.picView = (ImageView) convertView.findViewById(R.id.item_fragment_pic_gridview_item_img);
				// 改变图片的高度
				int videoWidth = (AppUtils.getDisplayMetrics((Context) getActivity()).widthPixels - AppUtils.dp2px(getActivity(), 42.0F)) * 2/9;
				holder.picView.getLayoutParams().height = videoWidth;
				convertView.setTag(holder);
			} else {
				
				holder = (GuanTuItemHolder) convertView.getTag();
			}
			// The image is loaded on every bind because a recycled cell still shows the previous
			// picture.
			ImageLoader.loadImage(GuanTuFragment.this, picList.get(position).getUrl(), holder.picView);
			holder.overlayLayout.setVisibility(View.VISIBLE);
			// An alpha of 153 out of 255 makes the count overlay's background about 60 percent
			// opaque.
			holder.overlayLayout.getBackground().setAlpha(153);
			holder.countView.setText(picList.get(position).getCount());
			return convertView;
		}
		
		/**
		 * [官图节点持有者]
		 */
		private class GuanTuItemHolder {
			
			private ImageView picView;// 图片
			private LinearLayout overlayLayout;// 显示的控件
			private TextView countView;// 图片数目
		}
	}
}
