/*
 * Lists the user's orders for rating. loadOrders posts the uid to the grade-list endpoint,
 * parseOrders fills orders, and GradeHandler refreshes GradeAdapter or shows an empty view and a
 * toast. Tapping a row opens OrderGradeDetailActivity with that order's ids, title, time and icon
 * under request code 99, and an OK result reloads the list.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.RequestCallback;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价界面
 */
public class OrderGradeActivity extends BaseActivity {

	private ListView listView;

	private GradeAdapter gradeAdapter;

	GradeHandler handler;

	/**
	 * Read directly by GradeAdapter and the item click listener; only parseOrders changes it.
	 */
	List<GradeOrder> orders = new ArrayList<GradeOrder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_grade);
		findViews();
		bindListeners();
		setupList();
	}

	private void setupList() {
		// The handler must exist before loadOrders below, because its callbacks post to it.
		handler = new GradeHandler();
		gradeAdapter = new GradeAdapter();
		listView.setAdapter(gradeAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes orders directly, since the plain ListView has no header rows.
				startActivityForResult(new Intent(OrderGradeActivity.this,
						OrderGradeDetailActivity.class).putExtra("gradeGrouponId",
						orders.get(position).getGrouponId()).putExtra("gradeOrderId",
						orders.get(position).getEnrolmentId()).putExtra("gradeTitle",
						orders.get(position).getName()).putExtra("gradeTime",
						orders.get(position).getStartTime()).putExtra("gradeIcon",
						orders.get(position).getIcon()), 99);
			}
		});
		loadOrders();
	}

	private void loadOrders() {
		ProgressDialog.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		HttpRequest.request(this, ApiUrls.ORDER_GRADE_LIST_URL, params, handler,
				true, new RequestCallback<String>() {

					@Override
					public void onSuccess(String result, long responseTime) {
						parseOrders(result);
						// Sent even if parseOrders caught an error, so the list then shows
						// whatever orders are left.
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFailure(String msg) {
						handler.sendMessage(HttpRequest.buildFailureMessage(msg));
					}
				});
	}

	/**
	 * A JSONException is only printed; orders is cleared just after orderList is found, so a
	 * missing array keeps the old list and a bad entry leaves it partly rebuilt.
	 */
	final void parseOrders(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			JSONArray jArray = jObject.getJSONArray("orderList");
			orders.clear();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				GradeOrder order = new GradeOrder();
				order.setName(jObj.getString("name"));
				order.setIcon(jObj.getString("icon"));
				order.setStartTime(jObj.getString("starttime"));
				order.setEnrolmentId(jObj.getString("enrolmentid"));
				order.setGrouponId(jObj.getString("grouponid"));
				orders.add(order);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void bindListeners() {
		this.findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
	}

	private void findViews() {
		((TextView) this.findViewById(R.id.activity_title_tv)).setText("购车评价");
		listView = (ListView) this.findViewById(R.id.orderGradeListView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 99:
			if (RESULT_OK == resultCode) {
				// A rating screen that returns OK triggers a full reload; other results leave the
				// list as it is.
				loadOrders();
			}
			break;
		}
	}

	class GradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int pos) {
			return orders.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OrderGradeActivity.this).inflate(
						R.layout.item_order_grade_listview, null);
				holder.imageView = (NetworkImageView) convertView
						.findViewById(R.id.orderGradeListImg);
				// Shown while the icon loads from its URL.
				holder.imageView
						.setDefaultImageResId(R.drawable.image_bg_small);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.orderGradeListTime);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.orderGradeListTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageView.setImageUrl(orders.get(pos).getIcon(),
					ImageUtil.getImageLoader(OrderGradeActivity.this));
			holder.titleText.setText(orders.get(pos).getName());
			// starttime holds milliseconds as a string; a non-numeric value makes Long.parseLong
			// throw while the row binds.
			holder.timeText.setText("时间："
					+ DateUtil.formatDate((Long.parseLong(orders.get(pos)
										.getStartTime()))));
			return convertView;
		}
		
		class ViewHolder {
			TextView titleText;
			TextView timeText;
			NetworkImageView imageView;
		}
		
	}

	class GradeHandler extends Handler {

		private GradeHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ProgressDialog.dismiss();
				gradeAdapter.notifyDataSetChanged();
				// The empty view is attached only when nothing is loaded; success uses
				// orderGradeEmpty and failure uses orderListEmpty.
				if(orders.size() == 0) {
					listView.setEmptyView(findViewById(R.id.orderGradeEmpty));
				}
				break;

			case -102:
			case -101:
				ProgressDialog.dismiss();
				if(orders.size() == 0) {
					listView.setEmptyView(findViewById(R.id.orderListEmpty));
				}
				// msg.obj carries the failure text and must be non-null.
				Toast.makeText(OrderGradeActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	}

}
