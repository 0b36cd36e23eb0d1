/*
 * Binds BijiaSignRepeatActivity to its layout. It fills the two text-view fields from source and
 * attaches a forwarding listener to the back row, the order button and the change button, each of
 * which calls target.onClick. The three clickable views are kept only in this binding because the
 * activity declares no fields for them. unbind nulls the two fields, removes the listeners and
 * clears target, and a second unbind throws IllegalStateException.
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

public class BijiaSignRepeatActivity_ViewBinding<T extends BijiaSignRepeatActivity> implements Unbinder {
  protected T target;

  private View viewBackRela;

  private View viewMyorderBtn;

  private View viewChangeBtn;

  @UiThread
  public BijiaSignRepeatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = ViewFinder.findViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCarTv = ViewFinder.findViewAsType(source, R.id.activity_sign_repeat_tv, "field 'mCarTv'", TextView.class);
    // No field is assigned here, so the description names only the onClick method. The plain View
    // is stored only so unbind can reach it.
    view = ViewFinder.findView(source, R.id.toolbar_back_rela, "method 'onClick'");
    viewBackRela = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findView(source, R.id.activity_sign_repeat_myorder_btn, "method 'onClick'");
    viewMyorderBtn = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findView(source, R.id.activity_sign_repeat_change_btn, "method 'onClick'");
    viewChangeBtn = view;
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
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mCarTv = null;

    // Each listener captures target, so removing the listeners drops the views' references to the
    // activity.
    viewBackRela.setOnClickListener(null);
    viewBackRela = null;
    viewMyorderBtn.setOnClickListener(null);
    viewMyorderBtn = null;
    viewChangeBtn.setOnClickListener(null);
    viewChangeBtn = null;

    this.target = null;
  }
}
