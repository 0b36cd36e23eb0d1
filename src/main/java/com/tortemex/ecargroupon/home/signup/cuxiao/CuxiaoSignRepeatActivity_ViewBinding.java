/*
 * Wires CuxiaoSignRepeatActivity's title field and sends clicks on both the back bar and the home
 * button to the same onClick(View). The activity tells the two views apart by id. unbind clears
 * the field and both listeners once, and a repeat call throws IllegalStateException because the
 * target is already null.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class CuxiaoSignRepeatActivity_ViewBinding<T extends CuxiaoSignRepeatActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are held so unbind can detach their listeners.
   */
  private View toolbarBackView;

  private View backHomeView;

  @UiThread
  public CuxiaoSignRepeatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    toolbarBackView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    toolbarBackView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on, because the activity's switch on its id chooses between
        // going back and going home.
        target.onClick(view);
      }
    });
    backHomeView = ViewFinder.findRequiredView(source, R.id.activity_sign_repeat_backhome_btn, "method 'onClick'");
    backHomeView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;

    this.target = null;
  }
}
