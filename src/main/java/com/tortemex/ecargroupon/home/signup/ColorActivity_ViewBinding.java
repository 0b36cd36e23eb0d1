/*
 * Binds ColorActivity's title and recycler fields to their views, and sends clicks on the back
 * view and the confirm button to target.onClick(view). The constructor wires everything, and
 * unbind undoes it once.
 */
package com.tortemex.ecargroupon.home.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class ColorActivity_ViewBinding<T extends ColorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from this view.
   */
  private View backRelaView;

  private View colorBtnView;

  @UiThread
  public ColorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mRecycler = ViewFinder.findRequiredViewAsType(source, R.id.activty_color_recycler, "field 'mRecycler'", RecyclerView.class);
    backRelaView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    backRelaView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {target.onClick(view);
      }
    });
    colorBtnView = ViewFinder.findRequiredView(source, R.id.activty_color_btn, "method 'onClick'");
    colorBtnView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {target.onClick(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mRecycler = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backRelaView.setOnClickListener(null);
    backRelaView = null;
    colorBtnView.setOnClickListener(null);
    colorBtnView = null;

    this.target = null;
  }

}
