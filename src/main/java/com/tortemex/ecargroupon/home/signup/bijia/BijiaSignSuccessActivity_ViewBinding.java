/*
 * Binds BijiaSignSuccessActivity to its layout. Three text views are found and cast into the
 * activity's fields, and the back row, the order button and the back-home button each get a
 * listener that calls target.onClick with the clicked view. Those three views are kept only in
 * private fields here so unbind can reach them. unbind nulls the three activity fields, removes
 * the three listeners and clears target, and calling it again throws IllegalStateException.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class BijiaSignSuccessActivity_ViewBinding<T extends BijiaSignSuccessActivity> implements Unbinder {
  protected T target;

  private View viewBackRela;

  private View viewMyorderBtn;

  private View viewBackhomeBtn;

  @UiThread
  public BijiaSignSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only views that have a field in the activity are cast. The three clickable views below are
    // looked up as plain views, because the activity declares no fields for them.
    target.mTitleTv = ViewFinder.findViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mJingxiaoshangCount = ViewFinder.findViewAsType(source, R.id.activity_sign_success_jingxiaoshang_count, "field 'mJingxiaoshangCount'", TextView.class);
    target.mDateTv = ViewFinder.findViewAsType(source, R.id.activity_sign_success_date_tv, "field 'mDateTv'", TextView.class);
    view = ViewFinder.findView(source, R.id.toolbar_back_rela, "method 'onClick'");
    viewBackRela = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The order of these listeners differs from the activity's @OnClick list, which has no effect,
    // since each listener calls the same onClick with the view that was clicked.
    view = ViewFinder.findView(source, R.id.activity_sign_success_myorder_btn, "method 'onClick'");
    viewMyorderBtn = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findView(source, R.id.activity_sign_success_backhome_btn, "method 'onClick'");
    viewBackhomeBtn = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mJingxiaoshangCount = null;
    target.mDateTv = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable after unbind.
    viewBackRela.setOnClickListener(null);
    viewBackRela = null;
    viewMyorderBtn.setOnClickListener(null);
    viewMyorderBtn = null;
    viewBackhomeBtn.setOnClickListener(null);
    viewBackhomeBtn = null;

    this.target = null;
  }
}
