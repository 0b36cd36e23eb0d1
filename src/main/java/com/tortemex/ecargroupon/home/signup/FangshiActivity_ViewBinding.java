/*
 * Binds FangshiActivity's back view, title and recycler fields, and sends back-view clicks to
 * target.onClick(). The back view is looked up once and used both as the mBackRela field and as
 * the click source; unbind clears it all.
 */
package com.tortemex.ecargroupon.home.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class FangshiActivity_ViewBinding<T extends FangshiActivity> implements Unbinder {
  protected T target;

  private View backRelaView;

  @UiThread
  public FangshiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because this one lookup serves both.
    view = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "field 'mBackRela' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout before assigning the field.
    target.mBackRela = ViewFinder.castView(view, R.id.toolbar_back_rela, "field 'mBackRela'", RelativeLayout.class);
    // Kept so unbind can remove the click listener later.
    backRelaView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {target.onClick();
      }
    });
    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mRecycler = ViewFinder.findRequiredViewAsType(source, R.id.activity_fangshi_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBackRela = null;
    target.mTitleTv = null;
    target.mRecycler = null;

    backRelaView.setOnClickListener(null);
    backRelaView = null;

    this.target = null;
  }

}
