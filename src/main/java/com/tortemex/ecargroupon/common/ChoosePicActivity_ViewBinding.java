/*
 * Connects ChoosePicActivity's four clickable views to its onClick. The constructor looks up each
 * required view, keeps it in a field, and sets a listener that forwards the click. unbind removes
 * every listener and reference once, and a second call throws IllegalStateException because target
 * is then null.
 */
package com.tortemex.ecargroupon.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class ChoosePicActivity_ViewBinding<T extends ChoosePicActivity> implements Unbinder {
  /**
   * Non-null until unbind; unbind uses it as the guard against clearing twice.
   */
  protected T target;

  private View view2131624187;

  private View view2131624188;

  private View view2131624189;

  private View view2131624186;

  @UiThread
  public ChoosePicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each view is stored in its own field right after lookup, because unbind needs that reference
    // to remove the listener.
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_pic_camera_tv, "method 'onClick'");
    view2131624187 = view;
    // Every listener forwards to the one onClick, which picks the branch by view id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_pic_pic_tv, "method 'onClick'");
    view2131624188 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_pic_cancel_tv, "method 'onClick'");
    view2131624189 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_pic_rela, "method 'onClick'");
    view2131624186 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the fields are nulled, so the views stop calling into the
    // activity.
    view2131624187.setOnClickListener(null);
    view2131624187 = null;
    view2131624188.setOnClickListener(null);
    view2131624188 = null;
    view2131624189.setOnClickListener(null);
    view2131624189 = null;
    view2131624186.setOnClickListener(null);
    view2131624186 = null;

    // Clearing target last makes any later unbind call fail the guard above.
    this.target = null;
  }
}
