/*
 * Connects ChooseSexActivity's four clickable views to its onClick. The constructor looks up each
 * required view, keeps it in a field, and sets a listener that forwards the click. unbind detaches
 * every listener and drops each reference once, and a second call throws IllegalStateException
 * because target is then null.
 */
package com.tortemex.ecargroupon.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class ChooseSexActivity_ViewBinding<T extends ChooseSexActivity> implements Unbinder {
  /**
   * Non-null until unbind, which relies on it to detect bindings that were already cleared.
   */
  protected T target;

  private View view2131624193;

  private View view2131624194;

  private View view2131624195;

  private View view2131624192;

  @UiThread
  public ChooseSexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each view is stored right after lookup so that unbind can later remove its listener.
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_sex_male_tv, "method 'onClick'");
    view2131624193 = view;
    // All four listeners forward to the same onClick, which chooses the branch by view id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_sex_female_tv, "method 'onClick'");
    view2131624194 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_sex_cancel_tv, "method 'onClick'");
    view2131624195 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_sex_rela, "method 'onClick'");
    view2131624192 = view;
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

    // Listeners are removed before each field is nulled, so the views no longer call back into the
    // activity.
    view2131624193.setOnClickListener(null);
    view2131624193 = null;
    view2131624194.setOnClickListener(null);
    view2131624194 = null;
    view2131624195.setOnClickListener(null);
    view2131624195 = null;
    view2131624192.setOnClickListener(null);
    view2131624192 = null;

    // Nulling target last means a repeated unbind fails the guard at the top.
    this.target = null;
  }
}
