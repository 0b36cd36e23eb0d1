/*
 * Binds a ZhekouSignRepeatActivity to its layout. It fills mTitleTv and routes clicks on the back
 * control and the my-order button to the activity's onClick. unbind clears the field, then both
 * listeners, then the target, and throws IllegalStateException if called again.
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

public class ZhekouSignRepeatActivity_ViewBinding<T extends ZhekouSignRepeatActivity> implements Unbinder {
  protected T target;

  /**
   * The back and my-order views are kept only so unbind can detach their listeners; neither is a
   * field on the activity.
   */
  private View backView;

  private View myorderView;

  @UiThread
  public ZhekouSignRepeatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    // Looked up as a plain View because only a click handler, not a field, needs it.
    view = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    this.backView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View sourc) {
        target.onClick(sourc);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_sign_repeat_myorder_btn, "method 'onClick'");
    this.myorderView = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;

    this.backView.setOnClickListener(null);
    this.backView = null;
    this.myorderView.setOnClickListener(null);
    this.myorderView = null;

    this.target = null;
  }
}
