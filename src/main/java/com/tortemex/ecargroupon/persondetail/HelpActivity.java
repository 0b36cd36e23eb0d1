/*
 * Sends the text from the feedback box to the feedback endpoint, adding the uid when a user is
 * logged in. It then shows the server's message and closes the screen when the reply code is 0.
 */
package com.tortemex.ecargroupon.persondetail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.TxtHttpResponseHandler;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

	EditText feedbackEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		initViews();
		setListeners();
		initData();
	}

	private void initData() {
	}

	private void setListeners() {
		findViewById(R.id.helpCommit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});

		findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpActivity.this.finish();
					}
				});
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("意见反馈");
		feedbackEdit = (EditText) findViewById(R.id.helpEdit);
	}

	/**
	 * Called from the commit button. The content is trimmed but not checked, so an empty box still
	 * sends an empty string, and an anonymous user sends no uid key at all.
	 */
	final void submitFeedback() {
		HashMap<String, String> params = new HashMap<String, String>();
		if (UserSession.isLoggedIn(this)) {
			params.put("uid", UserSession.getUid(this));
		}
		params.put("content", feedbackEdit.getText().toString().trim());

		HttpRequest.request(HelpActivity.this, ApiUrls.FEEDBACK,
				params, new Handler(), false,
				new TxtHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject result = new JSONObject(content);
							// optInt returns 0 when "code" is missing or not a number, so such a
							// reply is treated like success and closes the screen.
							int code = result.optInt("code");
							String msg = result.optString("message");

							if (code == 0) {
								finish();
							}
							// The toast is shown whatever the code, so the server message appears
							// for success and failure alike.
							Toast.makeText(HelpActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							// A body that is not a JSON object ends here with no toast, and the
							// screen stays open.
							e.printStackTrace();
						}
					}
				});
	}

}
