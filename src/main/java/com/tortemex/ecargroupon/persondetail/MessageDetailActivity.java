/*
 * Shows a paged list of one category of message, chosen by the "type" intent extra, in a
 * pull-to-refresh list. loadMessages posts the user id, the type and the current page.
 * MessageLoadCallback hands the response text to parseMessages, which fills the shared messages
 * list. MessageHandler then redraws the list, switches load-more on or off, and steps page back
 * when a request fails. The page field is shared state: the refresh listener resets it to 1 and
 * load-more increments it before each request. Row clicks act only on rows whose detail link
 * getView made visible, so the adapter's visibility rules decide which messages open another
 * screen.
 */
package com.tortemex.ecargroupon.persondetail;

import android.os.Bundle;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.order.OrderDetailActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.TxtHttpResponseHandler;
import com.tortemex.ecargroupon.signup.GroupOnDetails;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.ecargroupon.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情页面
 * 
 */
public class MessageDetailActivity extends BaseActivity {

	private XListView listView;

	/**
	 * Backing list for the adapter and for the click listener, which reads it at position - 1;
	 * cleared and refilled on page 1, appended to on later pages.
	 */
	List<MessageItem> messages = new ArrayList<MessageItem>();

	/**
	 * One-based page number sent as "p"; the refresh listener resets it, onLoadMore increments it,
	 * and the handler takes it back by one when a later-page request fails.
	 */
	int page = 1;

	private MessageAdapter adapter;

	MessageHandler messageHandler;

	/**
	 * Size of messages just before the latest parse; the handler compares it with the new size to
	 * tell that a later page added no rows.
	 */
	private int previousCount = 0;

	/**
	 * Category from the "type" intent extra; "1" and "2" select the detail-link rules in getView
	 * and the target screen in the click listener.
	 */
	String messageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);

		// initViews must run first because initData uses listView; the listeners are attached
		// before the first load starts.
		initViews();
		bindBackButton();
		initData();
	}

	private void bindBackButton() {
		findViewById(R.id.activity_title_left_imgv)
				.setOnClickListener(new MessageDetailBackListener(this));

	}

	private void initData() {
		messageType = getIntent().getStringExtra("type");
		// Load-more starts off and is switched on by the handler once a load returns.
		listView.setPullLoadEnable(false);
		messageHandler = new MessageHandler();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		loadMessages();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.messageDetailListView);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setXListViewListener(new MessageListRefreshListener(this));

	}

	/**
	 * Shows the progress dialog and posts the current page; the response goes to
	 * MessageLoadCallback, and the handler's success and failure cases dismiss the dialog.
	 */
	final void loadMessages() {
		ProgressDialog.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		params.put("type", messageType);
		// The page travels as a decimal string, e.g. page 3 becomes "3".
		params.put("p", page + "");
		HttpRequest.post(MessageDetailActivity.this, ApiUrls.messageListUrl,
				params, messageHandler, true, new MessageLoadCallback(this));
	}

	final void parseMessages(String result) {
		// Taken before the clear so the handler can compare sizes; that comparison is only used
		// when page > 1, so the clear on page 1 does not affect it.
		previousCount = messages.size();
		// A refresh (page 1) replaces the list; any other page appends to it.
		if (page == 1) {
			messages.clear();
		}
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jsonArray = json.getJSONArray("messagelist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				MessageItem messageItem = new MessageItem();
				messageItem.setContent(obj.optString("content"));
				messageItem.setMessageId(obj.optString("messageid"));
				messageItem.setGrouponId(obj.optString("grouponid"));
				messageItem.setEnrolmentId(obj.optString("enrolmentid"));
				messageItem.setType(obj.optString("type"));
				messageItem.setEnrolmentType(obj.optString("enrolmentType"));
				// createDate is parsed as a long and formatted twice, once as a date and once as a
				// clock time, and the two are joined by two spaces.
				messageItem
						.setDate(DateUtil.formatDate(Long.parseLong(obj
								.optString("createDate")))
								+ "  "
								+ DateUtil.formatClockTime(Long.parseLong(obj
										.optString("createDate"))));
				messageItem.setActiveType(obj.optString("activetype"));
				messageItem.setUrl(obj.optString("url"));
				messages.add(messageItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK to the caller whether or not anything was loaded.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Stops both the header and the footer spinners, whichever gesture started the load, and
	 * stamps the header with the current clock time.
	 */
	private void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.formatClockTime(System
				.currentTimeMillis()));
	}

	class MessageAdapter extends BaseAdapter {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the view's tag instead of looking up the
			// child views again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MessageDetailActivity.this)
						.inflate(R.layout.item_message_detail_listview, null);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.messageDetailTime);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.messageDetailContent);
				holder.detailView = (TextView) convertView
						.findViewById(R.id.messageDetailDetailText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.timeView.setText(messages.get(position).getDate());
			holder.contentView.setText(messages.get(position).getContent());

			// Order messages (type "2") show the detail link only when enrolmentType is "0" and
			// the message type is 3, 4 or 5; type "1" shows it when activetype is 1 or 2. Every
			// branch sets the visibility explicitly because a recycled row keeps its previous
			// state.
			if (messageType.equals("2")
					&& messages.get(position).getEnrolmentType().equals("0")) {
				if (messages.get(position).getType().equals("3")
						|| messages.get(position).getType().equals("4")
						|| messages.get(position).getType().equals("5")) {
					holder.detailView.setVisibility(View.VISIBLE);
				} else {
					holder.detailView.setVisibility(View.GONE);
				}
			} else if(messageType.equals("1")){
				if (messages.get(position).getActiveType().equals("1") 
						|| messages.get(position).getActiveType().equals("2")) {
					holder.detailView.setVisibility(View.VISIBLE);
				} else {
					holder.detailView.setVisibility(View.GONE);
				}
			} else {
				holder.detailView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView timeView;
			TextView contentView;
			TextView detailView;
		}
	}

	class MessageHandler extends Handler {
		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -101 falls through into -102, so both failure codes get the same handling.
			case -101:

			case -102:
				ProgressDialog.dismiss();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Undoes the increment made by onLoadMore so the next pull asks for the same page
				// again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				Toast.makeText(MessageDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// Example: 20 rows are shown and page 2 returns none, so previousCount 20 equals
				// size 20 and page 2 > 1; load-more is switched off and the end-of-list toast
				// shows. A page-1 load always re-enables load-more, even when it is empty.
				if (previousCount == messages.size() && page > 1) {
					listView.setPullLoadEnable(false);
					Toast.makeText(MessageDetailActivity.this, "已经到底了",
							Toast.LENGTH_SHORT).show();
				} else {
					listView.setPullLoadEnable(true);
				}
				onLoadFinished();
				adapter.notifyDataSetChanged();
				ProgressDialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Goes through onBackPressed so the arrow gives the same RESULT_OK as the hardware back key.
	 */
	static class MessageDetailBackListener implements View.OnClickListener {
		private final MessageDetailActivity activity;

		MessageDetailBackListener(MessageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	/**
	 * 有"查看详情"的消息：订单消息到订单详情，团购活动到团购详情，网页活动打开网页。列表第 0 行是刷新头
	 */
	static class MessageItemClickListener implements AdapterView.OnItemClickListener {
		private final MessageDetailActivity activity;

		MessageItemClickListener(MessageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is the refresh header, so position 1 maps to messages[0]; positions past the
			// list size, such as the footer, are ignored.
			if (position < 1 || position > activity.messages.size()) {
				return;
			}
			MessageItem item = activity.messages.get(position - 1);
			View detail = view.findViewById(R.id.messageDetailDetailText);
			// Reads the visibility that getView set, so a click acts exactly when the row shows
			// its detail link.
			if (detail == null || detail.getVisibility() != View.VISIBLE) {
				return;
			}
			// Under type "2" every clickable row opens the order. Otherwise the visibility rules
			// leave only activetype "1", which opens the groupon, or "2", which falls to the web
			// view with the item's url.
			if (activity.messageType.equals("2")) {
				activity.startActivity(new Intent(activity, OrderDetailActivity.class)
						.putExtra("orderDetaiEnrolmentId", item.getEnrolmentId()));
			} else if (item.getActiveType().equals("1")) {
				activity.startActivity(new Intent(activity, GroupOnDetails.class).putExtra("GROUPONID", item.getGrouponId()));
			} else {
				activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("URL", item.getUrl()));
			}
		}
	}

	/** 下拉刷新从第 1 页重新加载，上拉加载下一页 */
	static class MessageListRefreshListener implements XListView.IXListViewListener {
		private final MessageDetailActivity activity;

		MessageListRefreshListener(MessageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// A pull-down refresh reloads from the first page, which also replaces the list in
			// parseMessages.
			activity.page = 1;
			activity.loadMessages();
		}

		@Override
		public void onLoadMore() {
			// Incremented before the request; the handler's failure case takes it back.
			activity.page++;
			activity.loadMessages();
		}
	}

	/** 消息列表：解析后由 Handler 的 0 刷新列表 */
	static class MessageLoadCallback extends TxtHttpResponseHandler {
		private final MessageDetailActivity activity;

		MessageLoadCallback(MessageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String content) {
			// Only parses the text; redrawing the list and ending the spinners are left to
			// MessageHandler.
			activity.parseMessages(content);
		}
	}
}
