/*
 * Shows a share panel for one group-buy. On creation it hides the platform buttons, shows a
 * progress dialog and requests share content for the id passed in the intent. ShareRequestCallback
 * copies the title, text, link and image URL into this activity's fields and posts message 0 to
 * ShareHandler, which builds the image and reveals the buttons; errors show a toast and close the
 * page. A platform button checks the network and the installed client, then hands those fields to
 * the share SDK, whose listener reports the outcome.
 */
package com.tortemex.ecargroupon.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.ProgressDialog;

import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built from imageUrl only once the share info has arrived, so it is null until the buttons
	 * become visible.
	 */
	private UMImage shareImage;
	String shareText;
	String shareTitle;
	String shareUrl;
	String imageUrl;
	private RelativeLayout bottomLayout;
	private UMShareAPI shareApi;
	/**
	 * Created in initData before the request is sent, because the request callback posts its
	 * result here.
	 */
	ShareHandler handler;

	/** 分享结果回调 */
	private UMShareListener shareListener = new ShareResultListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initViews();
		initData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_sina:// 新浪微博
			shareTo(SHARE_MEDIA.SINA);
			break;

		case R.id.ima_circle:// 朋友圈
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;

		case R.id.ima_wchat:// 微信好友
			shareTo(SHARE_MEDIA.WEIXIN);
			break;

		case R.id.ima_qqZone:// qq 空间
			shareTo(SHARE_MEDIA.QZONE);
			break;

		case R.id.ima_qqfriend:// qq 好友
			shareTo(SHARE_MEDIA.QQ);
			break;

		case R.id.share_cancel:// 取消
			finish();
			break;

		default:
			break;
		}
	}

	private void initViews() {
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_share_rel);
		// Every platform button and the cancel button route to this activity's onClick.
		for (int id : new int[] { R.id.ima_sina, R.id.ima_circle, R.id.ima_wchat, R.id.ima_qqZone, R.id.ima_qqfriend, R.id.share_cancel }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void initData() {

		// Turns on the share SDK's logging before the SDK instance is fetched below.
		Log.LOG = true;
		Config.IsToastTip = true;// 打开分享toast提示功能

		shareApi = UMShareAPI.get(this);
		// The buttons stay hidden until message 0 arrives, so no share can start before the shared
		// fields are filled.
		bottomLayout.setVisibility(View.GONE);
		handler = new ShareHandler();
		ProgressDialog.show(this);
		// This key must match the lower-case extra that GroupOnDetails puts when opening this
		// page.
		String grouponId = getIntent().getStringExtra("grouponid");
		requestShareInfo(grouponId);
	}

	private void prepareShareImage() {
		createShareImage();
	}

	/** 点击页面任意的空白区域时，关闭页面 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here, so any touch outside the buttons
		// closes the page.
		finish();
		return true;
	}

	class ShareHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// ShareRequestCallback sets 0 on success; -101 and -102 arrive unchanged with a
			// message in obj; any other code is ignored and leaves the dialog showing.
			switch (msg.what) {
			case 0: // 处理data成功，获取到了分享data
				ProgressDialog.dismiss();
				// Must run before the buttons appear, since shareTo passes shareImage to the SDK.
				prepareShareImage();
				bottomLayout.setVisibility(View.VISIBLE);
				break;
			case -101: // 请求出错
			case -102:
				ProgressDialog.dismiss();
				Toast.makeText(ShareActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	}

	private void shareTo(final SHARE_MEDIA type) {
		boolean isNetConnect = AppUtils.isNetworkAvailable(ShareActivity.this);
		if (!isNetConnect) {
			Toast.makeText(this, "当前无网络！", Toast.LENGTH_SHORT).show();
		} else {
			// Each platform needs its own client; the branch below adds that Qzone also needs the
			// QQ client.
			if (!shareApi.isInstall(this, type)) {
				Toast.makeText(this, "请先安装客户端！", Toast.LENGTH_SHORT).show();
			} else if (type == SHARE_MEDIA.QZONE
					&& !shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
				// QQ空间需要安装QQ客户端
				Toast.makeText(this, "请先安装客户端！", Toast.LENGTH_SHORT).show();
			} else if (type == SHARE_MEDIA.SINA) {
				// Sina gets the title and link joined with no separator as its text, plus the
				// image, with no separate title or target URL.
				new ShareAction(this)
						.setPlatform(type)
						.setCallback(shareListener)
						.withText(
								new StringBuilder().append(shareTitle).append(
										shareUrl).toString())
						.withMedia(shareImage).share();
			} else {
				// Every other platform gets the text, link, title and image as separate fields.
				new ShareAction(this).setPlatform(type)
						.setCallback(shareListener).withText(shareText)
						.withTargetUrl(shareUrl).withTitle(shareTitle)
						.withMedia(shareImage).share();
			}
		}
	}

	private void createShareImage() {
		shareImage = new UMImage(this, imageUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so it can finish a share made through a platform
		// client and call shareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void requestShareInfo(String grouponid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("grouponid", grouponid);
		HttpRequest
				.send(this, ApiUrls.SHARE_INFO, params, handler, true,
						new ShareRequestCallback(this));
	}

	/** 分享结果提示；成功后关闭分享页 */
	static class ShareResultListener implements UMShareListener {
		private final ShareActivity activity;

		ShareResultListener(ShareActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			// Only success closes the page; an error or a cancel leaves the panel open for another
			// try.
			activity.finish();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
		}
	}

	/** 分享内容：取出标题、文字、链接和图片后交给 Handler 的 0 */
	static class ShareRequestCallback implements ICallback {
		private final ShareActivity activity;

		ShareRequestCallback(ShareActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Message message) {
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				// On success obj is a JSON string here; each missing key leaves its field null.
				JSONObject data = JSON.parseObject((String) message.obj);
				activity.shareTitle = data.getString("sharetitle");
				activity.shareText = data.getString("sharecontent");
				activity.shareUrl = data.getString("shareurl");
				activity.imageUrl = data.getString("shareimg");
				// Rewriting the code to 0 sends the same Message into ShareHandler's success
				// branch; failures keep their own code.
				message.what = 0;
			}
			activity.handler.sendMessage(message);
		}
	}
}
