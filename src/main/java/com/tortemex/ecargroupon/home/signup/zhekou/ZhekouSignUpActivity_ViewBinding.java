/*
 * Wires a ZhekouSignUpActivity to its layout. The constructor looks up four views from the source
 * view into the activity's fields, and routes clicks on the toolbar back and right areas to the
 * activity's onClick. The two clickable views are kept in fields so that unbind can detach their
 * listeners. unbind then nulls everything and may run only once per binding.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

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

public class ZhekouSignUpActivity_ViewBinding<T extends ZhekouSignUpActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks this binding as cleared.
   */
  protected T target;

  private View toolbarBackView;

  private View toolbarRightView;

  @UiThread
  public ZhekouSignUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.signup_zhekou_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.signup_zhekou_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mRightImgv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_right_imgv, "field 'mRightImgv'", ImageView.class);
    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);

    View view;
    // Both listeners pass the clicked view itself, so onClick must tell the back and right areas
    // apart by that view.
    view = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    toolbarBackView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.toolbar_right_rela, "method 'onClick'");
    toolbarRightView = view;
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
    // A second unbind call fails here instead of dereferencing the click views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRightImgv = null;
    target.mTitleTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    // The target is cleared last, so the guard above trips only after a full unbind has completed.
    this.target = null;
  }
}
