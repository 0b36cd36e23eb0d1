/*
 * Fetches the user's message list and shows one entry for each of three categories (system
 * messages, business notices and car-buying knowledge) in fixed rows, each with content, a
 * formatted time and an indicator image. requestMessages shows a progress dialog and posts the
 * uid; the response body is parsed into per-category fields, and MessageHandler renders those
 * fields when it gets what 0, or shows an error toast for -101 or -102. Tapping a row opens
 * MessageDetailActivity with that row's type and id, and an OK result triggers a fresh fetch.
 */
package com.tortemex.ecargroupon.persondetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.TxtHttpResponseHandler;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoxActivity extends BaseActivity {

	/**
	 * The type, id, content, status and date fields hold one parsed entry per category;
	 * parseMessages writes them, and the handler and the row click listeners read them.
	 */
	String messageType;
	String messageMessageId;
	private String messageContent;
	private TextView messageContentView, messageTimeView, professionContentView,
			professionTimeView, purchContentView, purchTimeView;
	private ImageView messageImg, professionImg, purchImg;
	private String messageCreateDate;
	private String messageStatus;
	String professionType;
	String professionMessageId;
	private String professionContent;
	private String professionStatus;
	private String professionCreateDate;
	String purchType;
	String purchMessageId;
	private String purchContent;
	private String purchStatus;
	private String purchCreateDate;
	/**
	 * Created in initData before the first request, because requestMessages passes it to
	 * HttpRequest.
	 */
	MessageHandler handler;
	private View messageView, professionView, purchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_box);

		initViews();
		setListeners();
		initData();
	}

	private void setListeners() {
		findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageBoxActivity.this.finish();
					}
				});
		findViewById(R.id.messageMessageView).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// If no entry of this type has been parsed yet, the type and id extras are
						// null.
						Intent intentMessage = new Intent(
								MessageBoxActivity.this,
								MessageDetailActivity.class);
						intentMessage.putExtra("type", messageType);
						intentMessage.putExtra("messageId", messageMessageId);
						// All three rows share request code 99, so onActivityResult cannot tell
						// which row returned, and any OK result reloads the whole list.
						startActivityForResult(intentMessage, 99);
					}
				});
		findViewById(R.id.messageProfessionView).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentProfession = new Intent(
								MessageBoxActivity.this,
								MessageDetailActivity.class);
						intentProfession.putExtra("type", professionType);
						intentProfession.putExtra("messageId", professionMessageId);
						startActivityForResult(intentProfession, 99);
					}
				});
		findViewById(R.id.messagePurchView).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentPurch = new Intent(
								MessageBoxActivity.this,
								MessageDetailActivity.class);
						intentPurch.putExtra("type", purchType);
						intentPurch.putExtra("messageId", purchMessageId);
						startActivityForResult(intentPurch, 99);
					}
				});
	}

	/**
	 * 详情点击返回，更新状态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 99:
			if (resultCode == RESULT_OK) {
				// Only RESULT_OK triggers a fetch; returning without that result leaves the
				// displayed state unchanged.
				requestMessages();
			}
			break;
		default:
			break;
		}
	}

	private void initData() {
		handler = new MessageHandler();
		requestMessages();
	}

	private void requestMessages() {
		// The dialog is dismissed only in the handler, for what 0, -101 or -102.
		ProgressDialog.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		HttpRequest.request(MessageBoxActivity.this, ApiUrls.MESSAGE_LIST,
				params, handler, true, new TxtHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						parseMessages(content);
					}
				});
	}

	/**
	 * 解析我的消息列表
	 */
	final void parseMessages(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// getJSONArray throws when "messagelist" is absent, so nothing is updated; an entry
			// without "type" stops the loop, with earlier entries already stored.
			JSONArray array = obj.getJSONArray("messagelist");
			// When several entries share a type, later ones overwrite earlier ones, so each row
			// keeps the last entry of its type, and types other than "0", "1" and "2" are ignored.
			// Fields are never cleared, so a category missing from a refresh keeps its old values.
			for (int i = 0; i < array.length(); i++) {
				JSONObject infoObject = array.getJSONObject(i);
				if (infoObject.getString("type").equals("0")) {
					// 系统消息
					messageType = infoObject.optString("type");
					messageContent = infoObject.optString("content");
					messageMessageId = infoObject.optString("messageId");
					messageStatus = infoObject.optString("messageStatus");
					messageCreateDate = infoObject.optString("createDate");
				} else if (infoObject.getString("type").equals("1")) {
					// 业务通知
					professionType = infoObject.optString("type");
					professionContent = infoObject.optString("content");
					professionMessageId = infoObject.optString("messageId");
					professionStatus = infoObject.optString("messageStatus");
					professionCreateDate = infoObject.optString("createDate");
				} else if (infoObject.getString("type").equals("2")) {
					// 购车知识
					purchType = infoObject.optString("type");
					purchContent = infoObject.optString("content");
					purchMessageId = infoObject.optString("messageId");
					purchStatus = infoObject.optString("messageStatus");
					purchCreateDate = infoObject.optString("createDate");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("消息盒子");
		messageContentView = (TextView) findViewById(R.id.messageMessageContent);
		messageTimeView = (TextView) findViewById(R.id.messageMessageTime);
		professionContentView = (TextView) findViewById(R.id.messageProfessionContent);
		professionTimeView = (TextView) findViewById(R.id.messageProfessionTime);
		purchContentView = (TextView) findViewById(R.id.messagePurchContent);
		purchTimeView = (TextView) findViewById(R.id.messagePurchTime);
		messageImg = (ImageView) findViewById(R.id.messageBoxMessageImg);
		professionImg = (ImageView) findViewById(R.id.messageBoxProfessionImg);
		purchImg = (ImageView) findViewById(R.id.messageBoxPurchImg);
		messageView = findViewById(R.id.messageMessageView);
		professionView = findViewById(R.id.messageProfessionView);
		purchView = findViewById(R.id.messagePurchView);
	}

	// 显示消息列表的请求结果
	class MessageHandler extends Handler {

		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Renders whatever parseMessages stored, so it relies on the parse having run before
			// what 0 is handled.
			switch (msg.what) {
			case 0:
				// 显示消息
				messageContentView.setText(messageContent);
				// A row is made visible only when its creation time is present, and that value
				// must be numeric or Long.parseLong throws NumberFormatException.
				if (!TextUtils.isEmpty(messageCreateDate)) {
					messageTimeView.setText(DateUtil.formatClockTime(Long
							.parseLong(messageCreateDate)));
					messageView.setVisibility(View.VISIBLE);
				}
				professionContentView.setText(professionContent);
				if (!TextUtils.isEmpty(professionCreateDate)) {
					professionTimeView.setText(DateUtil
							.formatClockTime(Long.parseLong(professionCreateDate)));
					professionView.setVisibility(View.VISIBLE);
				}
				purchContentView.setText(purchContent);
				if (!TextUtils.isEmpty(purchCreateDate)) {
					purchTimeView.setText(DateUtil.formatClockTime(Long
							.parseLong(purchCreateDate)));
					purchView.setVisibility(View.VISIBLE);
				}
				// A status of "0" shows the row's indicator image; any other value, or an empty
				// status, hides it.
				if (!TextUtils.isEmpty(messageStatus)) {
					if (messageStatus.equals("0")) {
						messageImg.setVisibility(View.VISIBLE);
					} else {
						messageImg.setVisibility(View.GONE);
					}
				} else {
					messageImg.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(professionStatus)) {
					if (professionStatus.equals("0")) {
						professionImg.setVisibility(View.VISIBLE);
					} else {
						professionImg.setVisibility(View.GONE);
					}
				} else {
					professionImg.setVisibility(View.GONE);
				}
				// Unlike the other two rows, an empty purchStatus leaves the visibility of
				// purchImg unchanged.
				if (!TextUtils.isEmpty(purchStatus)) {
					if (purchStatus.equals("0")) {
						purchImg.setVisibility(View.VISIBLE);
					} else {
						purchImg.setVisibility(View.GONE);
					}
				}

				ProgressDialog.dismiss();
				break;
			case -102:
			case -101:
				ProgressDialog.dismiss();
				// For -101 and -102, msg.obj must be non-null because its text becomes the toast;
				// any other what value does nothing here.
				Toast.makeText(MessageBoxActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}



}
