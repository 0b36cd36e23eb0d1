/*
 * Binds MsgInfoActivity's four text views and routes clicks on the toolbar back view and on the
 * message body view to the activity's single onClick, which tells them apart by view id. Both
 * click views are kept in fields so unbind can remove their listeners. unbind then clears the
 * bound fields and the target, and a second call throws IllegalStateException.
 */
package com.tortemex.ecargroupon.my.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class MsgInfoActivity_ViewBinding<T extends com.tortemex.ecargroupon.my.message.MsgInfoActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  private View msgInfoLinearView;

  @UiThread
  public MsgInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToobarTitleTv = ViewFinder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mToobarTitleTv'", TextView.class);
    target.mTimeTv = ViewFinder.findRequiredView(source, R.id.activity_msg_info_time_tv, "field 'mTimeTv'", TextView.class);
    target.mTitleTv = ViewFinder.findRequiredView(source, R.id.activity_msg_info_title_tv, "field 'mTitleTv'", TextView.class);
    target.mContentTv = ViewFinder.findRequiredView(source, R.id.activity_msg_info_content_tv, "field 'mContentTv'", TextView.class);
    // The one local variable is reused for both click targets, and each is first stored in its own
    // field.
    view = ViewFinder.findView(source, R.id.toolbar_back_rela, "method 'onClick'");
    toolbarBackView = view;
    view.setOnClickListener(new ViewClickListener() {

          @Override
          public void doClick(View finder) {
            // The clicked view is passed through so onClick can switch on its id.
            target.onClick(finder);
          }
        });
    view = ViewFinder.findView(source, R.id.activity_msg_info_linear, "method 'onClick'");
    msgInfoLinearView = view;
    view.setOnClickListener(new ViewClickListener() {

          @Override
          public void doClick(View finder) {
            target.onClick(finder);
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToobarTitleTv = null;
    target.mTimeTv = null;
    target.mTitleTv = null;
    target.mContentTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    msgInfoLinearView.setOnClickListener(null);
    msgInfoLinearView = null;

    this.target = null;
  }
}
