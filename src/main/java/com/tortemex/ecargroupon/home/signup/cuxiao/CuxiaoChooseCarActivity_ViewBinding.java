/*
 * Wires CuxiaoChooseCarActivity's annotated fields to views found in the source view and routes
 * clicks on the back bar to the activity's onClick(). unbind clears those fields and the listener,
 * and a second unbind throws IllegalStateException because the target has already been cleared.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class CuxiaoChooseCarActivity_ViewBinding<T extends CuxiaoChooseCarActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View toolbarBackView;

  @UiThread
  public CuxiaoChooseCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mListview = ViewFinder.findRequiredViewAsType(source, R.id.activity_cuxiao_choosecar_listview, "field 'mListview'", ListView.class);
    toolbarBackView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    toolbarBackView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mListview = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
