/*
 * Shows the signed-in user's masked phone number, avatar and sex, and lets them change sex,
 * replace the avatar or sign out. A sex change is posted to the server, and SexUpdateCallback
 * either stores the new value in the "personDetail" preferences and redraws, or restores
 * originalSex and passes the message to PersonDetailHandler. An avatar change runs through chained
 * activity results: gallery pick (10) or camera (11), then crop (12). The cropped image is then
 * written to a JPEG file and uploaded on LogoUploadThread, and saveAvatar plus handler message 0
 * store and display the returned URL. The changed flag records any successful edit or sign-out and
 * picks the result code on exit.
 */
package com.tortemex.ecargroupon.persondetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.net.NetClient;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;

import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.view.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息页面
 * 
 */
public class PersonDetailActivity extends BaseActivity {

	private TextView phoneText;

	CircleImageView logoImage;

	private TextView sexText;

	View sexView;

	private ImageView sexImage;

	View sexSelectView;

	private RadioButton womanRadio;

	private RadioButton manRadio;

	/**
	 * Read by the request-11 result: cameraUri, when set, is cropped directly; otherwise
	 * cameraPath must name an existing file, and it is cleared once used.
	 */
	Uri cameraUri = null;
	String cameraPath = null;

	/**
	 * Cropped avatar written by saveLogoFile, read by the upload thread, and deleted after the
	 * upload attempt or at once when offline.
	 */
	File logoFile;

	Bitmap logoBitmap;

	String sex;

	/**
	 * Last value loaded from preferences or confirmed by the server; copied back into sex when an
	 * update fails.
	 */
	String originalSex;

	private String phone;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity; LogoUploadThread posts to it from its worker thread.
	 */
	Handler handler = new PersonDetailHandler(this);

	/**
	 * Set after any saved change or sign-out; finishWithResult turns it into RESULT_OK, otherwise
	 * RESULT_CANCELED.
	 */
	boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		// The views must be looked up before listeners are attached and before loadUserInfo fills
		// them.
		initViews();
		bindListeners();
		loadUserInfo();
	}

	private void loadUserInfo() {
		// no one signed in: the phone is ""
		phone = UserSession.isLoggedIn(this) ? UserSession.getUser(this).getPhone() : "";
		// This assumes the stored phone has at least 7 characters. Digits 4 to 7 are masked, e.g.
		// "13812345678" becomes "138****5678". A shorter or empty value is shown
		// unmasked.
		if (phone.length() >= 7) {
			phoneText.setText(phone.substring(0, 3) + "****"
					+ phone.substring(7, phone.length()));
		} else {
			phoneText.setText(phone);
		}
		// Stored codes follow refreshSexView: "" or "0" not set, "1" male, "2" female.
		sex = getSharedPreferences("personDetail", Context.MODE_PRIVATE)
				.getString("sex", "");
		originalSex = sex;

		String logoUrl = getSharedPreferences("personDetail",
				Context.MODE_PRIVATE).getString("avatar", "");
		// Alpha 76 of 255 gives a black border at about 30% opacity.
		logoImage.setBorderColor(Color.argb(76, 0, 0, 0));
		// With no stored URL the placeholder is shown directly; otherwise it serves as the default
		// while the remote image loads.
		if (!logoUrl.equals("")) {
			logoImage.setDefaultImageResId(R.drawable.image_persen);
			logoImage.loadImage(logoUrl, ImageUtil.getDisplayOptions(this));
		} else {
			logoImage.setImageResource(R.drawable.image_persen);
		}

		refreshSexView();
	}

	/**
	 * Always ends with the summary row shown and the picker hidden, so a successful update closes
	 * the picker. The radio buttons are only checked for "1" or "2" and are left as they are for
	 * an unset value.
	 */
	final void refreshSexView() {
		sexView.setVisibility(View.VISIBLE);
		if (sex.equals("") || sex.equals("0")) {
			sexText.setText("未设置");
			sexImage.setVisibility(View.GONE);
		} else {
			if (sex.equals("1")) {
				sexText.setText("男");
				sexImage.setImageResource(R.drawable.personal_icon_boy_slected);
				manRadio.setChecked(true);
			} else if (sex.equals("2")) {
				sexText.setText("女");
				sexImage.setImageResource(R.drawable.personal_icon_girl_slected);
				womanRadio.setChecked(true);
			}
		}
		sexSelectView.setVisibility(View.GONE);
	}

	private void bindListeners() {
		findViewById(R.id.activity_title_left_imgv)
				.setOnClickListener(new PersonDetailBackListener(this));

		findViewById(R.id.personDetailQuit).setOnClickListener(
				new QuitClickListener(this));
		findViewById(R.id.personDetailSex).setOnClickListener(
				new SexClickListener(this));
		womanRadio.setOnClickListener(new WomanClickListener(this));

		manRadio.setOnClickListener(new ManClickListener(this));

		findViewById(R.id.personDetailChangeLogo).setOnClickListener(
				new ChangeLogoClickListener(this));

	}

	/**
	 * The caller has already written the new value into sex; on failure SexUpdateCallback restores
	 * it from originalSex.
	 */
	final void updateSex() {
		ProgressDialog.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid(this));
		params.put("sex", sex);
		HttpRequest.post(PersonDetailActivity.this, ApiUrls.updateSexUrl,
				params, handler, false, new SexUpdateCallback(this));
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("我的信息");
		phoneText = (TextView) findViewById(R.id.personDetailPhone);
		logoImage = (CircleImageView) findViewById(R.id.personDetailLogo);
		sexText = (TextView) findViewById(R.id.personDetailSexTextView);
		sexImage = (ImageView) findViewById(R.id.personDetailSexImg);
		sexSelectView = findViewById(R.id.personDetailSexSelect);
		sexView = findViewById(R.id.personDetailSexView);
		womanRadio = (RadioButton) findViewById(R.id.personDetailSexWoman);
		manRadio = (RadioButton) findViewById(R.id.personDetailSexMan);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery pick: the chosen image's URI from the result goes straight to cropping.
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				startCrop(uri);
			}
			break;
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				if (cameraUri == null) {
					if (cameraPath == null) {
						Toast.makeText(PersonDetailActivity.this, "拍照失败",
								Toast.LENGTH_SHORT).show();
					} else {
						File file = null;
						file = new File(cameraPath);
						if (file.exists()) {
							startCrop(Uri.parse(cameraPath));
							cameraPath = null;
						} else {
							Toast.makeText(PersonDetailActivity.this, "拍照失败",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else
					startCrop(cameraUri);
			}
			break;
		case 12:
			if (resultCode == RESULT_OK) {
				handleCropResult(data);
			}
		}
	}

	private void startCrop(Uri uri) {
		// Asks the system crop screen for a square 300x300 crop; return-data true means the bitmap
		// comes back in the result extras under "data", which handleCropResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 12);
	}

	private void handleCropResult(Intent data) {
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				logoBitmap = extras.getParcelable("data");
				if (logoBitmap == null) {
					return;
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Compresses at JPEG quality 100 before writing it to logoFile.
				logoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				saveLogoFile(stream.toByteArray());
				// When offline, the file and bitmap are discarded and a toast shows; nothing is
				// uploaded.
				if (AppUtils.isNetworkAvailable(this)) {
					uploadLogo();
				} else {
					logoFile.delete();
					logoBitmap.recycle();
					Toast.makeText(this, "当前无网络！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void uploadLogo() {
		ProgressDialog.show(this);
		new LogoUploadThread(this).start();
	}

	/**
	 * Runs on the upload thread. It stores the returned "avatar" URL, then message 0 lets the
	 * handler show it on the looper thread. If parsing fails, no message is sent; the temporary
	 * file is deleted in both cases.
	 */
	private void saveAvatar(String response) {
		try {
			JSONObject json = new JSONObject(response);
			SharedPreferences.Editor editor = getSharedPreferences("personDetail",
					Context.MODE_PRIVATE).edit();
			String url = json.getString("avatar");
			editor.putString("avatar", url);
			editor.commit();
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		logoFile.delete();
	}

	private void saveLogoFile(byte[] datas) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			// The folder and file name are fixed, so each new crop overwrites the previous file.
			String ROOT_PATH = Environment.getExternalStorageDirectory()
					+ "/Android/data/com.tortemex.ecargroupon/";
			// 创建文件夹
			File file = new File(ROOT_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			logoFile = new File(ROOT_PATH + "downloaduserlogo.jpg");
			fos = new FileOutputStream(logoFile);
			bos = new BufferedOutputStream(fos);
			bos.write(datas);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The buffered stream is closed first so its bytes are flushed into fos before fos is
			// closed.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * The back key and the title arrow both end here, so the caller sees RESULT_OK only when
	 * something was saved or the user signed out.
	 */
	final void finishWithResult() {
		if (changed)
			setResult(RESULT_OK);
		else
			setResult(RESULT_CANCELED);
		finish();
	}

	/** 0：头像已上传并保存；-101/-102：失败提示 */
	static class PersonDetailHandler extends Handler {
		private final PersonDetailActivity activity;

		PersonDetailHandler(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reloads the avatar from the URL that saveAvatar just committed, and marks the
			// profile as changed for the caller and the session.
			case 0:
				ProgressDialog.dismiss();
				activity.logoImage.loadImage(activity.getSharedPreferences("personDetail", Context.MODE_PRIVATE)
						.getString("avatar", ""), ImageUtil.getDisplayOptions(activity));
				activity.changed = true;
				UserSession.setInfoChanged(activity, true);
				break;
			// Failure codes from the upload thread or forwarded by SexUpdateCallback; msg.obj
			// carries the text shown in the toast.
			case -101:
			case -102:
				ProgressDialog.dismiss();
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	static class PersonDetailBackListener implements View.OnClickListener {
		private final PersonDetailActivity activity;

		PersonDetailBackListener(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finishWithResult();
		}
	}

	/** 退出登录：清除登录与本地缓存的资料 */
	static class QuitClickListener implements View.OnClickListener {
		private final PersonDetailActivity activity;

		QuitClickListener(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clears the session and every cached profile value, then sets changed so the caller
			// receives RESULT_OK.
			UserSession.clearUser(activity);
			activity.getSharedPreferences("personDetail", Context.MODE_PRIVATE).edit().clear().commit();
			activity.changed = true;
			activity.finishWithResult();
		}
	}

	/** 性别：显示男、女两个选项 */
	static class SexClickListener implements View.OnClickListener {
		private final PersonDetailActivity activity;

		SexClickListener(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Swaps the summary row for the picker; refreshSexView swaps them back after a
			// successful update.
			activity.sexView.setVisibility(View.GONE);
			activity.sexSelectView.setVisibility(View.VISIBLE);
		}
	}

	static class WomanClickListener implements View.OnClickListener {
		private final PersonDetailActivity activity;

		WomanClickListener(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The new value is set before the request; SexUpdateCallback reverts it if the server
			// rejects it.
			activity.sex = "2";
			activity.updateSex();
		}
	}

	static class ManClickListener implements View.OnClickListener {
		private final PersonDetailActivity activity;

		ManClickListener(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.sex = "1";
			activity.updateSex();
		}
	}

	/** 换头像：从相册选图，之后裁剪上传 */
	static class ChangeLogoClickListener implements View.OnClickListener {
		private final PersonDetailActivity activity;

		ChangeLogoClickListener(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the external image store for picking; the result arrives in onActivityResult
			// as request 10.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 10);
		}
	}

	/** 性别已保存：记入本地资料；失败时恢复原来的性别 */
	static class SexUpdateCallback implements ICallback {
		private final PersonDetailActivity activity;

		SexUpdateCallback(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Message message) {
			// On success the value is persisted, becomes the new originalSex and is redrawn. On
			// failure only sex is reverted and the handler shows the message, so the picker stays
			// open.
			if (message.what == HttpStatus.STATUS_RESULT_SUCCESS) {
				ProgressDialog.dismiss();
				activity.getSharedPreferences("personDetail", Context.MODE_PRIVATE).edit().putString("sex", activity.sex).commit();
				activity.originalSex = activity.sex;
				activity.changed = true;
				UserSession.setInfoChanged(activity, true);
				activity.refreshSexView();
			} else {
				activity.sex = activity.originalSex;
				activity.handler.sendMessage(message);
			}
		}
	}

	/** 上传头像（index 38，type 1），应答里的 avatar 存入本地资料 */
	static class LogoUploadThread extends Thread {
		private final PersonDetailActivity activity;

		LogoUploadThread(PersonDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "1");
			try {
				// blockingFirst holds this worker thread until the first response arrives, which
				// is why the upload runs off the main thread.
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(NetClient.getInstance()
						.multiPost(activity, ApiUrls.urls.valueAt(38), activity.logoFile, params).blockingFirst());
				// Status "0" means success, and the "data" text is parsed by saveAvatar; any other
				// status forwards the server's message as -101.
				if ("0".equals(json.getString("status"))) {
					activity.saveAvatar(json.getString("data"));
				} else {
					activity.handler.sendMessage(Message.obtain(activity.handler, -101, json.getString("message")));
				}
			} catch (Exception e) {
				// Any exception during the request or the parsing reports a generic upload failure
				// as -102.
				activity.handler.sendMessage(Message.obtain(activity.handler, -102, "头像上传失败"));
			}
		}
	}
}
