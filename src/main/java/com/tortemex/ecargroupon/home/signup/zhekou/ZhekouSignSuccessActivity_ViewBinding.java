/*
 * Binds a ZhekouSignSuccessActivity to its layout. It fills the title and date text fields and
 * forwards clicks on the back, my-order and back-home views to the activity's onClick. unbind
 * reverses this in the order fields, listeners, target. A second call throws IllegalStateException
 * because target is then null.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class ZhekouSignSuccessActivity_ViewBinding<T extends ZhekouSignSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are held only for unbind, which must remove the listeners that capture the
   * activity.
   */
  private View backView;

  private View myorderView;

  private View backhomeView;

  /**
   * Runs on the UI thread; the two text fields are looked up before any listener is attached.
   */
  @UiThread
  public ZhekouSignSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDateTv = ViewFinder.findRequiredViewAsType(source, R.id.activity_sign_success_date_tv, "field 'mDateTv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    this.backView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View sourc) {
        target.onClick(sourc);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_sign_success_myorder_btn, "method 'onClick'");
    this.myorderView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View sourc) {
        target.onClick(sourc);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_sign_success_backhome_btn, "method 'onClick'");
    this.backhomeView = view;
    // All three listeners call the same onClick and pass the clicked view, so the activity's
    // switch on its id picks the action.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View sourc) {
        target.onClick(sourc);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mDateTv = null;

    // Each listener is detached before its view reference is dropped, since the view could not be
    // reached afterwards.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.myorderView.setOnClickListener(null);
    this.myorderView = null;
    this.backhomeView.setOnClickListener(null);
    this.backhomeView = null;

    this.target = null;
  }
}
