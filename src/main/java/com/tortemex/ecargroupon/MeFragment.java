/*
 * Shows the account tab, whose header switches between a logged-out prompt and a detail row with a
 * masked phone number and an avatar, depending on UserSession. When someone is logged in, it
 * requests ApiUrls.USER_INFO plus the uid. The callback parses avatar, province and sex into
 * fields and forwards a message to MeHandler, which saves them to the "personDetail" preferences
 * and redraws the header. onResume decides on each return whether to refetch, redraw from saved
 * data or hide the details. onActivityResult handles the login (99) and detail (10) screens, and
 * the order, grade and message rows only toast while logged out.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.order.OrderGradeActivity;
import com.tortemex.ecargroupon.order.OrderListActivity;
import com.tortemex.ecargroupon.persondetail.AboutActivity;
import com.tortemex.ecargroupon.persondetail.HelpActivity;
import com.tortemex.ecargroupon.persondetail.MessageBoxActivity;
import com.tortemex.ecargroupon.persondetail.PersonDetailActivity;
import com.tortemex.ecargroupon.persondetail.ReliefActivity;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment{
	/**
	 * Set in onAttach and read by getSavedAvatar. The cast throws if the host is not a
	 * MainActivity.
	 */
	private MainActivity mainActivity;
	private View detailView;
	private View loginOutView;
	private TextView nicknameText;
	private CircleImageView avatarView;
	private CircleImageView logoutAvatar;
	/**
	 * avatar, sex and province are written by parseDetail inside the request callback and read by
	 * MeHandler's success case, so parsing must finish before the message is sent.
	 */
	private String avatar;
	private String sex;
	private String province;
	/**
	 * Created in initState during onCreateView, so no request may start before the view is built.
	 */
	MeHandler meHandler;
	private boolean loggedIn = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, container, false); 
		initViews(view);
		bindClicks(view);
		// Runs after initViews, because it sets borders on the avatar views that initViews looks
		// up.
		initState(view);

		return view;
	}
	
	private void initState(View view) {
		meHandler = new MeHandler();
		logoutAvatar.setBorderColor(Color.argb(76, 0, 0, 0));
		avatarView.setBorderColor(Color.argb(76, 0, 0, 0));
		// loggedIn is a snapshot from UserSession. isLoggedIn() reads the session each
		// time, and onResume compares the two to detect a new login.
		loggedIn = UserSession.isLoggedIn(getActivity());
		if (isLoggedIn()) {
			loadPersonDetail();
		}
	}
	
	final void openLogin() {
		// Request code 99 is matched in onActivityResult, which marks the snapshot as logged in
		// and fetches details.
		startActivityForResult(new Intent(getActivity(), LoginActivity.class), 99);
	}
	
	/** 获取个人信息 */
	private void loadPersonDetail() {
		// MeHandler dismisses this dialog in the success case and in the -101/-102 cases.
		ProgressDialog.show(getActivity());
		HttpRequest.requestUrl(getActivity(),
				ApiUrls.USER_INFO + UserSession.getUid(getActivity()),
				meHandler, true, new ICallback() {
					
					@Override
					public void onResult(Message m) {
						switch (m.what) {
						case HttpStatus.STATUS_RESULT_SUCCESS:
							// The fields must be filled before the message is forwarded, because
							// the handler saves them to preferences.
							parseDetail((String) m.obj);
							// The same Message is reused, and 0 selects MeHandler's success
							// branch.
							m.what = 0;
							meHandler.sendMessage(m);
							break;
						case HttpStatus.STATUS_RESULT_ERROR:
						case HttpStatus.STATUS_CLIENT_ERROR:
						case HttpStatus.STATUS_PARSE_ERROR:
						case HttpStatus.STATUS_INTERNAL_ERROR:
							// Forwarded with its original what; MeHandler acts only on -101 and
							// -102 and ignores other values.
							meHandler.sendMessage(m);
							break;
						default:
							break;
						}
					}
				});
	}
	
	private void parseDetail(String json) {
		try {
			JSONObject object = new JSONObject(json);
			avatar = object.getString("avatar");
			province = object.getString("province");
			sex = object.getString("sex");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void bindClicks(View view) {
		view.findViewById(R.id.myFragmentMessageBox).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isLoggedIn()) {
					Toast.makeText(getActivity(), "尚未登录，请登录后查看", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(getActivity(), MessageBoxActivity.class));
				}	
			}
		});
		
		view.findViewById(R.id.myFragmentOrderGrade).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isLoggedIn()) {
					Toast.makeText(getActivity(), "尚未登录，请登录后查看", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(getActivity(), OrderGradeActivity.class));
				}
			}
		});
		
		view.findViewById(R.id.myFragmentOrderList).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isLoggedIn()) {
					Toast.makeText(getActivity(), "尚未登录，请登录后查看", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(getActivity(), OrderListActivity.class));
				}
			}
		});
		
		view.findViewById(R.id.myFragmentAbout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent about = new Intent(getActivity(), AboutActivity.class);
				startActivity(about);
			}
		});
		
		view.findViewById(R.id.myFragmentPersonDetail).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent detailIntent = new Intent(getActivity(), PersonDetailActivity.class);
				Bundle bundle = new Bundle();
				// Passes the URL the avatar view currently shows and the nickname as displayed,
				// which is the masked phone. Request code 10 triggers an avatar reload on
				// RESULT_OK.
				bundle.putSerializable("avatar", avatarView.getImageUrl());
				bundle.putSerializable("nickname", nicknameText.getText().toString());
				detailIntent.putExtras(bundle);
				startActivityForResult(detailIntent, 10);
			}
		});
		
		view.findViewById(R.id.myFragmentHelp).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				startActivity(intent);
			}
		});
		
		view.findViewById(R.id.myFragmentRelief).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other guarded rows, this opens login with code 100, which
				// onActivityResult does not match. The header then updates in onResume, where the
				// session reports logged in while the snapshot is still false.
				if (!isLoggedIn()) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivityForResult(intent, 100);
				} else {
					Intent intent = new Intent(getActivity(), ReliefActivity.class);
					startActivity(intent);
				}
			}
		});
		
		loginOutView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openLogin();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// There are three logged-in cases: newly logged in since the snapshot, so fetch; session
		// flagged as changed, so reset the header and refetch; otherwise redraw from saved data.
		if (isLoggedIn()) {
			if (!loggedIn) {
				loadPersonDetail();
			} else if (UserSession.isInfoChanged(getActivity())) {
				// Shows a loading text and the placeholder drawable until MeHandler redraws the
				// header from the fresh data.
				nicknameText.setText("登录中...");
				avatarView.setDefaultImageResId(R.drawable.image_persen);
				avatarView.setErrorImageResId(R.drawable.image_persen);
				avatarView.setImageUrl("http://asdhjashdak", ImageUtil.getImageLoader(getActivity()));
				loadPersonDetail();
			} else {
				showLoggedIn();
			}
		} else {
			showLoggedOut();
		}
	}
	
	private String getSavedAvatar() {
		// An empty string means no avatar has been saved yet, which showLoggedIn tests for.
		return mainActivity.getSharedPreferences("personDetail", Context.MODE_PRIVATE).getString("avatar", "");
	}
	
	private void showLoggedIn() {
		loginOutView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
		String phone = UserSession.getUser(getActivity()).getPhone();
		// Keeps the first three characters and everything from index 7 on; for example
		// "12345678901" becomes "123****8901".
		nicknameText.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
		// The avatar URL comes from the preferences that MeHandler writes after a successful
		// fetch.
		if (!getSavedAvatar().equals("")) {
			avatarView.setImageUrl(getSavedAvatar(), ImageUtil.getImageLoader(getActivity()));
		} else {
			avatarView.setDefaultImageResId(R.drawable.image_persen);
			avatarView.setErrorImageResId(R.drawable.image_persen);
			avatarView.setImageUrl("http://asdhjashdak", ImageUtil.getImageLoader(getActivity()));
		}
	}
	
	private void showLoggedOut() {
		loginOutView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
	}
	
	/**
	 * Reads the login that LoginActivity saves in the user session.
	 */
	final boolean isLoggedIn() {
		return UserSession.isLoggedIn(getActivity());
	}
	
	private void initViews(View view) {
		((TextView) view.findViewById(R.id.activity_title_tv)).setText("我的");
		view.findViewById(R.id.activity_title_left_imgv).setVisibility(View.GONE);
		avatarView = (CircleImageView) view.findViewById(R.id.myFragmentLogo);
		nicknameText = (TextView) view.findViewById(R.id.myFragmentNickname);
		detailView = view.findViewById(R.id.myFragmentPersonDetail);
		logoutAvatar = (CircleImageView) view.findViewById(R.id.myFragmentLoginOutImg);
		loginOutView = view.findViewById(R.id.myFragmentLoginOut);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				// The detail screen reported success, so the avatar URL is read again from the
				// saved preferences.
				avatarView.setImageUrl(getSavedAvatar(), ImageUtil.getImageLoader(getActivity()));
			}
			break;
		case 99:
			if (resultCode == Activity.RESULT_OK) {
				// Updating the snapshot keeps the following onResume from taking the
				// newly-logged-in branch and fetching a second time.
				loggedIn = true;
				loadPersonDetail();
			}
			break;
		default:
			break;
		}
	}
	
	class MeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 加载数据成功
				// The fragment may be detached when the response arrives, so then only the dialog
				// is closed, and preferences and views are left untouched.
				if (getActivity() == null) {
					ProgressDialog.dismiss();
					break;
				}
				// Clearing the flag makes the next onResume redraw from saved data instead of
				// refetching.
				UserSession.setInfoChanged(getActivity(), false);
				// 用户信息保存本地
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences(
								"personDetail",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("avatar", avatar);
				edit.putString("sex", sex);
				edit.putString("province", province);
				// commit writes synchronously, so the showLoggedIn call that follows reads the new
				// avatar through getSavedAvatar.
				edit.commit();
				showLoggedIn();
				ProgressDialog.dismiss();
				break;
			case -101:// 加载数据失败
			case -102:
				ProgressDialog.dismiss();
				if (getActivity() != null) {
					// The toast text comes from msg.obj. Any exception, such as a null obj, is
					// swallowed.
					try {
						Toast.makeText(getActivity(),
								msg.obj.toString(), Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	}
}
