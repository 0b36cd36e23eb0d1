/*
 * Shows the user's group-buy orders in a pull-to-refresh list, loading them page by page from the
 * order list endpoint. loadOrders requests the current page, and its callback parses the reply
 * into the shared orders list before posting a message. OrderListHandler then updates the paging
 * state, the load-more switch and the adapter. page, loadedPage and previousCount together decide
 * whether a reply added rows and which page to fall back to after a failure. The buttons shown on
 * each row depend on its stage; they open progress, payment, cancellation or grading screens, and
 * a grade that comes back with RESULT_OK reloads page one.
 */
package com.tortemex.ecargroupon.order;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.CallBackResult;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.pay.PriceNoticeActivity;
import com.tortemex.ecargroupon.signup.GroupOnProcessActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.ProgressHelper;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.xlistview.XListView;
import com.tortemex.ecargroupon.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends BaseActivity {

	private XListView listView;
	private OrderListAdapter adapter;
	/**
	 * Created in initAdapter before the first loadOrders, because both HttpRequest and the
	 * callback post to it.
	 */
	OrderListHandler handler;
	/**
	 * Rows in display order. A page-1 reply replaces the contents and later pages append to them;
	 * the adapter reads this list directly.
	 */
	List<GradeOrder> orders = new ArrayList<GradeOrder>();
	/**
	 * The page to request next: set to 1 for a refresh and raised by one for load-more.
	 */
	int page = 1;
	/**
	 * The page of the last successful load. A failed load restores page to this value.
	 */
	private int loadedPage = 1;
	/**
	 * Size of orders just before the latest parse; the handler compares it with the size
	 * afterwards to tell whether a later page added anything.
	 */
	private int previousCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		initViews();
		bindListeners();
		initAdapter();
	}

	// 初始化Adapter
	private void initAdapter() {
		// Load-more stays off until the first page arrives, and the success handler turns it on.
		listView.setPullLoadEnable(false);
		handler = new OrderListHandler();
		adapter = new OrderListAdapter();
		listView.setAdapter(adapter);
		loadOrders();
	}

	// 加载订单列表
	final void loadOrders() {
		// Each call requests whatever page holds at call time, so a refresh or a load-more must
		// set page first.
		ProgressDialog.show(OrderListActivity.this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		params.put("p", page + "");
		HttpRequest.request(OrderListActivity.this, ApiUrls.orderListUrl,
				params, handler, true, new CallBackResult() {
					@Override
					public void onSuccess(String json) {
						JSONObject object;
						try {
							object = new JSONObject(json);
							int status = object.getInt("status");
							if (status == 0) {
								// parseOrders fills orders before the success message is posted,
								// so the handler sees the new size. A JSON error inside
								// parseOrders is caught there, so this path still reports success
								// with whatever rows were read.
								parseOrders(object.getString("data"));
								handler.sendEmptyMessage(0);
							} else {
								// A non-zero status must carry data.errormsg; if it does not, the
								// exception lands in the catch below and -101 is sent instead.
								String errorMsg = object.getJSONObject("data")
										.getString("errormsg");
								Message message = Message
										.obtain(
												OrderListActivity.this.handler,
												-102, errorMsg);
								message.sendToTarget();
							}
						} catch (JSONException e) {
							Message message = Message.obtain(
									OrderListActivity.this.handler, -101,
									OrderListActivity.this
											.getString(R.string.load_data_fail));
							message.sendToTarget();
							e.printStackTrace();
						}
					}
				});
	}

	final void parseOrders(String json) {
		// Taken before the clear, so on page 1 previousCount is the old size; the handler uses it
		// only when page > 1. Example: with 20 rows, page 3 returns an empty orderlist, the size
		// stays 20, and the end-of-list branch runs.
		previousCount = orders.size();
		if (page == 1) {
			orders.clear();
		}
		try {
			JSONObject object = new JSONObject(json);
			JSONArray orderArray = object.getJSONArray("orderlist");
			// Every key read below must be present. getString throws on the first missing one,
			// which keeps the rows already added and skips the rest of the array.
			for (int i = 0; i < orderArray.length(); i++) {
				JSONObject jsonObject = orderArray.getJSONObject(i);
				GradeOrder order = new GradeOrder();
				order.setName(jsonObject.getString("name"));
				order.setStartDate(jsonObject.getString("startDate"));
				order.setEndDate(jsonObject.getString("endDate"));
				order.setExpecteDate(jsonObject.getString("expecteDate"));
				order.setIcon(jsonObject.getString("icon"));
				order.setPayStatus(jsonObject.getString("paystatus"));
				order.setEndForPay(jsonObject.getString("endforpay"));
				order.setStage(jsonObject.getString("stage"));
				order.setEnrolmentId(jsonObject.getString("enrolmentid"));
				order.setGrouponId(jsonObject.getString("grouponid"));
				order.setEvaluation(jsonObject.getString("evaluation"));
				orders.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 绑定监听
	private void bindListeners() {
		// 返回
		findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 条目点击监听
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderListActivity.this,
						OrderDetailActivity.class);
				// Positions are shifted down by one before orders is indexed, so position 1 opens
				// the first order.
				intent.putExtra("orderDetaiEnrolmentId", orders.get(position - 1).getEnrolmentId());
				startActivity(intent);
			}
		});

		// 列表滑动监听
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadOrders();
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the request and is restored in the handler if the load
				// fails.
				page++;
				loadOrders();
			}
		});
	}

	// 初始化View
	private void initViews() {
		// 标题
		((TextView) findViewById(R.id.activity_title_tv)).setText("购车订单");
		listView = (XListView) findViewById(R.id.orderListListView);
	}

	private void updateItemButtons(OrderListAdapter.OrderListAdapterViewHolder holder,
			int position) {
		// stage must parse as an int. Stages 1 to 6 set all six controls; any other value leaves
		// them as the recycled row view had them.
		int type = Integer.parseInt(orders.get(position).getStage());
		switch (type) {
		case 1:
		case 2:
			holder.cancelOrderText.setVisibility(View.VISIBLE);
			holder.checkProgressText.setVisibility(View.VISIBLE);
			holder.payButton.setVisibility(View.GONE);
			holder.gradeOrderText.setVisibility(View.GONE);
			holder.showOrderText.setVisibility(View.GONE);
			holder.orderFailText.setVisibility(View.GONE);
			break;
		case 3:
			holder.cancelOrderText.setVisibility(View.VISIBLE);
			holder.checkProgressText.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.VISIBLE);
			holder.gradeOrderText.setVisibility(View.GONE);
			holder.orderFailText.setVisibility(View.GONE);
			holder.showOrderText.setVisibility(View.GONE);
			break;
		case 4:
			// In stage 4 the failure label replaces the show-order link only when endforpay is "1"
			// and paystatus is "0". Any other pair shows the link.
			if (orders.get(position).getEndForPay().equals("1")
					&& orders.get(position).getPayStatus().equals("0")) {
				holder.orderFailText.setVisibility(View.VISIBLE);
				holder.showOrderText.setVisibility(View.GONE);
			} else {
				holder.orderFailText.setVisibility(View.GONE);
				holder.showOrderText.setVisibility(View.VISIBLE);
			}
			holder.cancelOrderText.setVisibility(View.VISIBLE);
			holder.checkProgressText.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.gradeOrderText.setVisibility(View.GONE);
			break;
		case 5:
			holder.cancelOrderText.setVisibility(View.VISIBLE);
			holder.checkProgressText.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.gradeOrderText.setVisibility(View.GONE);
			holder.showOrderText.setVisibility(View.VISIBLE);
			holder.orderFailText.setVisibility(View.GONE);
			break;
		case 6:
			holder.cancelOrderText.setVisibility(View.GONE);
			holder.checkProgressText.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			// The grade link is hidden once evaluation is "1", so an order can be graded from here
			// only while it is unrated.
			if (orders.get(position).getEvaluation().equals("1"))
				holder.gradeOrderText.setVisibility(View.GONE);
			else
				holder.gradeOrderText.setVisibility(View.VISIBLE);
			holder.orderFailText.setVisibility(View.GONE);
			holder.showOrderText.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Reads orders directly, so notifyDataSetChanged must follow any change to that list.
	 * getItemId simply returns the position.
	 */
	class OrderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class OrderListAdapterViewHolder {
			// 拼团图片
			NetworkImageView image;
			// 拼团进度
			RelativeLayout progressLayout;
			// 查看进度
			TextView checkProgressText;
			// 标题
			TextView titleText;
			TextView gradeOrderText;
			TextView cancelOrderText;
			TextView payView;
			// 进度文本
			View progressText;
			// 预计时间
			TextView expecteDateText;
			// 报名时间
			TextView timeText;
			// 报名id
			TextView enrolmentIdText;
			// 立即付款
			TextView payButton;
			// 查看订单
			TextView showOrderText;
			// 报名失败
			TextView orderFailText;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			OrderListAdapterViewHolder holder = null;
			// Views are looked up once, when a row is inflated, and kept in the tag; later binds
			// of a recycled row reuse that holder.
			if (convertView == null) {
				holder = new OrderListAdapterViewHolder();
				convertView = LayoutInflater.from(OrderListActivity.this)
						.inflate(R.layout.item_order_list_listview, null);
				holder.image = (NetworkImageView) convertView
						.findViewById(R.id.orderListListImg);
				holder.image.setDefaultImageResId(R.drawable.image_bg_small);
				holder.progressLayout = (RelativeLayout) convertView
						.findViewById(R.id.orderListProgress);
				holder.checkProgressText = (TextView) convertView
						.findViewById(R.id.orderListCheckProgress);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.orderListTitle);
				holder.gradeOrderText = (TextView) convertView
						.findViewById(R.id.orderListGradeOrder);
				holder.cancelOrderText = (TextView) convertView
						.findViewById(R.id.orderListCancelOrder);
				holder.payView = (TextView) convertView
						.findViewById(R.id.orderListPay);
				holder.progressText = convertView
						.findViewById(R.id.orderListProgressText);
				holder.expecteDateText = (TextView) convertView
						.findViewById(R.id.orderListExpecteDate);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.orderListTime);
				holder.enrolmentIdText = (TextView) convertView
						.findViewById(R.id.orderListEnrolmentId);
				holder.payButton = (TextView) convertView
						.findViewById(R.id.orderListPay);
				holder.showOrderText = (TextView) convertView
						.findViewById(R.id.orderListShowOrder);
				holder.orderFailText = (TextView) convertView
						.findViewById(R.id.orderListOrderFail);
				convertView.setTag(holder);
			} else {
				holder = (OrderListAdapterViewHolder) convertView.getTag();
			}
			// 进度View
			ProgressHelper progressHelper = new ProgressHelper(
					OrderListActivity.this, 6);
			// A new ProgressHelper is built on every bind and draws this row's stage into its
			// progress layout.
			progressHelper.showProgress(holder.progressLayout, holder.progressText,
					Integer.parseInt(orders.get(position).getStage()));
			holder.titleText.setText(orders.get(position).getName());
			// Start, end and price-reveal values are parsed as long, and a non-numeric value
			// throws NumberFormatException during the bind.
			holder.timeText.setText("报名时间："
					+ DateUtil.formatDate(Long.parseLong(orders.get(position)
							.getStartDate()))
					+ "至"
					+ DateUtil
							.formatDate(Long.parseLong(orders.get(position).getEndDate())));
			holder.expecteDateText.setText("价格揭晓："
					+ DateUtil.formatDate(Long.parseLong(orders.get(position)
							.getExpecteDate()))
					+ "  "
					+ DateUtil.formatClockTime(Long.parseLong(orders.get(position)
							.getExpecteDate())));
			holder.enrolmentIdText.setText("订单编号："
					+ orders.get(position).getEnrolmentId());
			holder.image.setImageUrl(orders.get(position).getIcon(), ImageUtil.getImageLoader(OrderListActivity.this));
			// Listeners are rebound on every bind, so a recycled row acts on its current position
			// and not the one it was first built for.
			holder.checkProgressText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,
							GroupOnProcessActivity.class);
					intent.putExtra("GROUPONID", orders.get(position)
							.getGrouponId());
					intent.putExtra("STAGE", Integer.parseInt(orders.get(position).getStage()));
					intent.putExtra("progressTitleImgUrl", orders.get(position)
							.getIcon());
					startActivity(intent);
				}
			});
			holder.gradeOrderText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,
							OrderGradeDetailActivity.class);
					intent.putExtra("gradeTitle", orders.get(position)
							.getName());
					intent.putExtra("gradeOrderId", orders.get(position)
							.getEnrolmentId());
					intent.putExtra("gradeTime", orders.get(position)
							.getStartDate());
					intent.putExtra("gradeGrouponId", orders.get(position)
							.getGrouponId());
					intent.putExtra("gradeIcon", orders.get(position).getIcon());
					// onActivityResult matches request code 10 and reloads page 1 when grading
					// returns RESULT_OK.
					startActivityForResult(intent, 10);
				}
			});
			holder.payButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,
							PriceNoticeActivity.class);
					intent.putExtra("GROUPONID", orders.get(position).getGrouponId());
					startActivity(intent);
				}
			});
			holder.cancelOrderText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,
							OrderGiveUpActivity.class);
					intent.putExtra("id", orders.get(position)
							.getEnrolmentId());
					intent.putExtra("stage", orders.get(position)
							.getStage());
					startActivity(intent);
				}
			});
			// Called last so that visibility matches this row's stage even when the row view was
			// recycled from a row in another stage.
			updateItemButtons(holder, position);

			return convertView;
		}

	}

	/**
	 * Each case dismisses the progress dialog that loadOrders showed.
	 */
	class OrderListHandler extends Handler {
		private OrderListHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 加载数据
			case 0:
				ProgressDialog.dismiss();
				// Only a successful load moves the fallback page forward.
				loadedPage = page;
				// The page > 1 test keeps an empty first page from counting as the end of the
				// list. An empty page 1 falls to the else branch and load-more is turned on.
				if (previousCount == orders.size() && page > 1) {
					listView.setPullLoadEnable(false);
					Toast.makeText(OrderListActivity.this, "已经到底了",
							Toast.LENGTH_SHORT).show();

				} else
					listView.setPullLoadEnable(true);
				finishRefresh();
				adapter.notifyDataSetChanged();
				// The empty view is attached only when there are no rows at all.
				if (orders.size() == 0)
					listView.setEmptyView(findViewById(R.id.orderListEmpty));
				break;
			// 加载数据失败
			case -101:
				ProgressDialog.dismiss();
				// Example: pages 1 to 3 loaded, so loadedPage is 3. Load-more raises page to 4 and
				// fails, page drops back to 3, and the next load-more asks for page 4 again.
				page = loadedPage;
				// Only the refresh header is stopped here; finishRefresh, which also stops
				// load-more and stamps the time, runs only on success.
				listView.stopRefresh();
				if (orders.size() == 0)
					listView.setEmptyView(findViewById(R.id.orderListEmpty));
				Toast.makeText(OrderListActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// 加载数据失败
			case -102:
				ProgressDialog.dismiss();
				// Same restore and empty-view handling as -101; here msg.obj is the server's
				// errormsg.
				page = loadedPage;
				listView.stopRefresh();
				if (orders.size() == 0)
					listView.setEmptyView(findViewById(R.id.orderListEmpty));
				Toast.makeText(OrderListActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 评论回调
		case 10:
			// 刷新
			if (resultCode == RESULT_OK) {
				// Restarting at page 1 replaces the whole list, so the graded order's evaluation
				// flag is read again.
				page = 1;
				loadOrders();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 结束刷新
	 */
	private void finishRefresh() {
		// Stops both the refresh header and the load-more footer, then records the current clock
		// time as the last refresh.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.formatClockTime(System
				.currentTimeMillis()));
	}
}
