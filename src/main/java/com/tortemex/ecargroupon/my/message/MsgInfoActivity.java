/*
 * Shows one message passed in by MsgFragment and opens the screen it points to when its body is
 * tapped. initData reads the TYPE, TITLE and MSGLIST extras and fills the time, title and content
 * views. For a message whose status is 0 it then calls markAsRead, which sends request code 42
 * with the message id. On success, markAsRead rebroadcasts the three unread counts with the same
 * action and keys MsgFragment uses. The click handler picks a target activity from the message's
 * activity, enrolment and groupon type fields.
 */
package com.tortemex.ecargroupon.my.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.my.MsgListBeans;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignUpActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignUpActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.order.BiJiaOrderDetailActivity;
import com.tortemex.ecargroupon.order.YiQiOrderDetailActivity;
import com.tortemex.ecargroupon.order.ZheKouOrderDetailActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class MsgInfoActivity extends BaseActivity {

  /**
   * Same numbering as MsgFragment's type: 0 for notices, 1 for activities and 2 for orders.
   */
  private static final int MODE_NOTICE = 0;
  private static final int MODE_ACTIVITY = 1;
  private static final int MODE_ORDER = 2;

  @BindView(R.id.toolbar_title_tv)
  TextView mToobarTitleTv;
  @BindView(R.id.activity_msg_info_time_tv)
  TextView mTimeTv;
  @BindView(R.id.activity_msg_info_title_tv)
  TextView mTitleTv;
  @BindView(R.id.activity_msg_info_content_tv)
  TextView mContentTv;

  /**
   * Defaults to MODE_NOTICE, both here and when the TYPE extra is missing.
   */
  private int type = 0;
  /**
   * Null when no MSGLIST extra was given; the views then stay unfilled and the body click does
   * nothing.
   */
  private MsgListBeans.DataBean.MessagelistBean message;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msg_info);
    ButterKnife.bind(this);

    initData();
    ActivityInfo.endTraceActivity(getClass().getName());
  }

  @OnClick({R.id.toolbar_back_rela, R.id.activity_msg_info_linear})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back_rela:
        finish();
        break;
      case R.id.activity_msg_info_linear:
        // Notice messages, and any type other than activity or order, open nothing.
        if (message != null) {
          if (type == MODE_ACTIVITY) {//活动
            if (message.getActivetype() == 1) {//团购
              if (message.getGroupontype() == 1) {//团购-折扣团购
                Intent intent = new Intent(this, ZhekouSignUpActivity.class);
                intent.putExtra("GROUPONID", message.getGrouponid());
                startActivity(intent);
              } else if (message.getGroupontype() == 2) {//团购-比价团购
                Intent intent = new Intent(this, BijiaSignUpActivity.class);
                intent.putExtra("GROUPONID", message.getGrouponid());
                startActivity(intent);
              } else if (message.getGroupontype() == 3) {//团购-促销团购
                Intent intent = new Intent(this, CuxiaoSignUpActivity.class);
                intent.putExtra("GROUPONID", message.getGrouponid());
                startActivity(intent);
              } else if (message.getGroupontype() == 0) {//团购不存在
                ToastUtil.show(this, "团购不存在");
              }
            } else if (message.getActivetype() == 2) {
              Intent intent = new Intent(this, WebViewActivity.class);
              intent.putExtra("URL", message.getUrl());
              startActivity(intent);
            }
          } else if (type == MODE_ORDER) {//订单
            // Only enrolmentType 0 is handled here; other values open nothing.
            if (message.getEnrolmentType() == 0) {//团购
              if (message.getGroupontype() == 1) {//团购-折扣团购
                // Order detail screens get the enrolment id under "id", while sign-up screens get
                // the groupon id under "GROUPONID".
                Intent intent = new Intent(this, ZheKouOrderDetailActivity.class);
                intent.putExtra("id", message.getEnrolmentid());
                startActivity(intent);
              } else if (message.getGroupontype() == 2) {//团购-比价团购
                Intent intent = new Intent(this, BiJiaOrderDetailActivity.class);
                intent.putExtra("id", message.getEnrolmentid());
                startActivity(intent);
              } else if (message.getGroupontype() == 3) {//团购-促销团购
                // Groupon type 3 opens the sign-up screen with the groupon id instead of an order
                // detail screen.
                Intent intent = new Intent(this, CuxiaoSignUpActivity.class);
                intent.putExtra("GROUPONID", message.getGrouponid());
                startActivity(intent);
              } else if (message.getGroupontype() == 0) {//团购不存在
                ToastUtil.show(this, "团购不存在");
              } else if (message.getGroupontype() == 6) {
                Intent intent = new Intent(this, YiQiOrderDetailActivity.class);
                intent.putExtra("id", message.getEnrolmentid());
                startActivity(intent);
              }
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * 初始化消息详情
   */
  private void initData() {
    Intent intent = getIntent();
    // TYPE and TITLE come from MsgFragment's item click; a missing TITLE passes null to setText.
    type = intent.getIntExtra("TYPE", MODE_NOTICE);
    mToobarTitleTv.setText(intent.getStringExtra("TITLE"));
    message = (MsgListBeans.DataBean.MessagelistBean) intent.getSerializableExtra("MSGLIST");
    if (message != null) {
      mTimeTv.setText(DateUtil.formatDateTime(message.getCreateDate()));
      mTitleTv.setText(message.getMessageDesc());
      mContentTv.setText(message.getContent());
      // Only messages with status 0 are reported as read; MsgFragment has already set status 1 on
      // its own list item.
      if (message.getStatus() == 0) {
        markAsRead();
      }
    }
  }

  /**
   * 将其标记为已读信息
   */
  private void markAsRead() {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("messageid", message.getMessageid());
    // Both failure callbacks do nothing, so a failed request sends no broadcast and is not
    // retried.
    requestHelper.request(this, 42, paramsMap, true, new RequestHelper.ResultCallback() {

      @Override
      public void onSuccess(String json) {
        MsgListBeans bean = JSON.parseObject(json, MsgListBeans.class);
        MsgListBeans.DataBean data = bean.getData();
        Intent intent = new Intent("com.tortemex.groupon.msg");
        // Same key-to-type mapping as MsgFragment: UNREADCOUNT1 is type 2, UNREADCOUNT2 is type 0
        // and UNREADCOUNT3 is type 1.
        intent.putExtra("UNREADCOUNT1", data.getUnReadCountType2());
        intent.putExtra("UNREADCOUNT2", data.getUnReadCountType0());
        intent.putExtra("UNREADCOUNT3", data.getUnReadCountType1());
        sendBroadcast(intent);
      }

      @Override
      public void onStatusError(String error) {
      }

      @Override
      public void onError() {
      }
    });
  }


  @Override
  public void finish() {
    super.finish();
    ActivityInfo.finishActivity(getClass().getName());
  }

  @Override
  public void onPause() {
    ActivityInfo.pauseActivity(getClass().getName());

    super.onPause();
  }

  @Override
  public void onResume() {
    ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());

    super.onResume();

    ActivityInfo.endResumeTrace(getClass().getName());
  }

  @Override
  public void onStart() {
    ActivityInfo.onStartTrace(getClass().getSimpleName());

    super.onStart();

    ActivityInfo.endStartTrace(getClass().getSimpleName());
  }

  @Override
  public void onStop() {
    super.onStop();

    ActivityInfo.stopActivity();
  }
}
