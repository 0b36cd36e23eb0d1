/*
 * Connects BijiaSignUpActivity's view fields and toolbar clicks to a view tree. The constructor
 * looks up each required view by id, stores it in the target's field and routes taps on both
 * toolbar containers to target.onClick; unbind reverses all of it. Each lookup carries a
 * description of the field or method so a missing view can be reported by name. The two clicked
 * views are kept so unbind can remove their listeners.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class BijiaSignUpActivity_ViewBinding<T extends BijiaSignUpActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View rightView;

  @UiThread
  public BijiaSignUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mRightImgv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_right_imgv, "field 'mRightImgv'", ImageView.class);
    target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.signup_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.signup_tablayout, "field 'mTabLayout'", TabLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.toolbar_right_rela, "method 'onClick'");
    rightView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one clears target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mRightImgv = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    // Clearing the listeners drops the anonymous classes that hold target, so these views no
    // longer keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
