/*
 * Builds the "my" tab. onCreateView inflates the layout, wires one shared click handler to ten
 * entries, shows the stored unread count and fetches a fresh one for a logged-in user; onResume
 * then redraws avatar and name from UserSession. Clicks pass a fast-click guard, then either open
 * a screen directly or go through openWithLogin. openWithLogin remembers the target in
 * pendingTarget and starts LoginActivity for a result. onActivityResult opens that target only
 * after a real login and always clears it, and msgCount lets updateMsgIcon run before or after the
 * view exists.
 */
package com.tortemex.ecargroupon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.analytics.Analytics;
import com.tortemex.ecargroupon.analytics.StatConstants;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.my.login.UserInfoBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.my.MyAboutActivity;
import com.tortemex.ecargroupon.my.MyInfoActivity;
import com.tortemex.ecargroupon.my.MyYijianActivity;
import com.tortemex.ecargroupon.my.active.ActiveActivity;
import com.tortemex.ecargroupon.my.attention.AttentionActivity;
import com.tortemex.ecargroupon.my.evaluate.EvaluateActivity;
import com.tortemex.ecargroupon.my.history.MyHistoryActivity;
import com.tortemex.ecargroupon.my.message.MsgeActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.OrderActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的：用户头像、昵称（或打码手机号）、消息入口及未读数，以及个人信息、订单、关注、足迹、优惠活动、评价、
 * 意见反馈、关于我们入口。Screens that show the user's own data open the login screen first and
 * are opened after a successful login.
 */
@Instrumented
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * onActivityResult opens pendingTarget only for this code; any other request code still clears
     * pendingTarget without opening it.
     */
    private static final int REQUEST_LOGIN = 103;

    /**
     * These three are null until onCreateView runs; showUser tests only mNameTv, relying on all
     * three being assigned together.
     */
    private ImageView mAvatarImg;
    private TextView mNameTv;
    private TextView mMsgCountTv;

    /**
     * MainActivity may pass the unread count before the view exists; it is kept here and shown once
     * the view is created.
     */
    private String msgCount = "0";

    /**
     * 登录成功后要打开的页面
     */
    private Class<?> pendingTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mAvatarImg = (ImageView) view.findViewById(R.id.fragment_my_avatar_img);
        mNameTv = (TextView) view.findViewById(R.id.fragment_my_name_tv);
        mMsgCountTv = (TextView) view.findViewById(R.id.fragment_my_msg_count_tv);
        // Every id here must exist in fragment_my, or findViewById returns null and
        // setOnClickListener throws NullPointerException.
        int[] clickIds = {R.id.fragment_my_avatar_rela, R.id.fragment_my_msg_rela, R.id.fragment_my_info_linear,
                R.id.fragment_my_order_linear, R.id.fragment_my_attention_linear, R.id.fragment_my_history_linear,
                R.id.fragment_my_active_linear, R.id.fragment_my_evaluate_linear, R.id.fragment_my_yijian_linear,
                R.id.fragment_my_about_linear};
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Applies the count stored before the view existed; with the initial "0" the badge starts
        // hidden.
        updateMsgIcon(msgCount);
        // The count is fetched only for a logged-in user and only when the view is created, not on
        // every resume.
        if (UserSession.isLoggedIn(getActivity())) {
            loadMsgCount();
        }
        return view;
    }

    /**
     * Login (LoginActivity) and logout (MyInfoActivity) both happen in another activity, so the user
     * area is redrawn each time the host comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onClick(View view) {
        // Reported before the fast-click check, so ignored taps are still recorded.
        CrashTrail.getInstance().onClickEventEnter(view, MyFragment.class);
        // A rapid second tap is ignored, so only one screen opens.
        if (AppUtils.isFastClick(getActivity())) {
            return;
        }
        // Screens with the user's own data (messages, info, orders, attention, evaluations) go
        // through openWithLogin; history, activities, feedback and about open directly.
        switch (view.getId()) {
            case R.id.fragment_my_avatar_rela:
                // Logged on every avatar tap, whether it leads to MyInfoActivity or to login.
                Analytics.onEvent(getActivity(), StatConstants.MY_AVATA_AREA, StatConstants.NAMES.get(StatConstants.MY_AVATA_AREA));
                // 已登录打开个人信息，未登录打开登录页
                if (UserSession.isLoggedIn(getActivity())) {
                    startActivity(new Intent(getActivity(), MyInfoActivity.class));
                } else {
                    // Started without a request code, so nothing else opens after login; onResume
                    // redraws the user area instead.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_my_msg_rela:
                openWithLogin(MsgeActivity.class);
                break;
            case R.id.fragment_my_info_linear:
                openWithLogin(MyInfoActivity.class);
                break;
            case R.id.fragment_my_order_linear:
                openWithLogin(OrderActivity.class);
                break;
            case R.id.fragment_my_attention_linear:
                // Logged before the login check, so the event counts taps, not screens actually
                // opened.
                Analytics.onEvent(getActivity(), StatConstants.MY_ATTENTION, StatConstants.NAMES.get(StatConstants.MY_ATTENTION));
                openWithLogin(AttentionActivity.class);
                break;
            case R.id.fragment_my_history_linear:
                startActivity(new Intent(getActivity(), MyHistoryActivity.class));
                break;
            case R.id.fragment_my_active_linear:
                Analytics.onEvent(getActivity(), StatConstants.MY_ACTIVE, StatConstants.NAMES.get(StatConstants.MY_ACTIVE));
                startActivity(new Intent(getActivity(), ActiveActivity.class));
                break;
            case R.id.fragment_my_evaluate_linear:
                openWithLogin(EvaluateActivity.class);
                break;
            case R.id.fragment_my_yijian_linear:
                startActivity(new Intent(getActivity(), MyYijianActivity.class));
                break;
            case R.id.fragment_my_about_linear:
                startActivity(new Intent(getActivity(), MyAboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 已登录直接打开，未登录先登录，登录成功后再打开
     */
    private void openWithLogin(Class<?> target) {
        if (UserSession.isLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), target));
        } else {
            // Stored before LoginActivity starts so onActivityResult knows what to open; only one
            // target is kept at a time.
            pendingTarget = target;
            // Starting from the fragment delivers the result to this fragment's onActivityResult.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: this request code, RESULT_OK, a remembered target and a live
        // session. Backing out of login (RESULT_CANCELED) therefore opens nothing.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK
                && pendingTarget != null && UserSession.isLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), pendingTarget));
        }
        // Cleared after every result, including failed logins and other request codes, so an old
        // target is never opened by a later login.
        pendingTarget = null;
    }

    /**
     * 显示登录用户：头像，昵称（没有昵称时显示打码手机号）；未登录显示登录入口
     */
    private void showUser() {
        if (mNameTv == null) {
            return;
        }
        UserInfoBean user = UserSession.getUser(getActivity());
        if (user != null) {
            ImageLoader.loadImage(getActivity(), user.getAvatar(), mAvatarImg);
            // Fallback order is nickname, then masked phone, then blank; for example, with no
            // nickname but a phone, the AppUtils.maskPhone text is shown.
            if (!TextUtils.isEmpty(user.getNickname())) {
                mNameTv.setText(user.getNickname());
            } else if (!TextUtils.isEmpty(user.getPhone())) {
                mNameTv.setText(AppUtils.maskPhone(user.getPhone()));
            } else {
                mNameTv.setText("");
            }
        } else {
            // Logged out resets both the picture and the text, so the previous user's avatar does
            // not stay.
            mAvatarImg.setImageResource(R.drawable.image_persen);
            mNameTv.setText("登录/注册");
        }
    }

    /**
     * 加载消息数量
     */
    private void loadMsgCount() {
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map. On success the reply's data.msgCount is shown; status
        // errors and failures leave the badge as it was.
        requestHelper.request(getActivity(), 44, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // optJSONObject gives null when data is missing or not an object, so such a
                    // reply changes nothing; text that cannot be parsed ends in the catch, which
                    // only prints the stack trace.
                    JSONObject data = JSONObjectInstrumentation.init(result).optJSONObject("data");
                    if (data != null) {
                        // optString returns "" when msgCount is absent, and updateMsgIcon hides ""
                        // the same as "0".
                        updateMsgIcon(data.optString("msgCount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusError(String result) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 更新消息未读数
     *
     * @param count 未读数量；为空或"0"时隐藏
     */
    public void updateMsgIcon(String count) {
        // Stored first, even without a view, so onCreateView can apply it later.
        msgCount = count;
        if (mMsgCountTv == null) {
            return;
        }
        // Hidden for null, "" and exactly "0"; any other text, e.g. "3", is shown as given.
        if (!TextUtils.isEmpty(count) && !count.equals("0")) {
            mMsgCountTv.setText(count);
            mMsgCountTv.setVisibility(View.VISIBLE);
        } else {
            mMsgCountTv.setVisibility(View.GONE);
        }
    }
}
