/*
 * Binds HuodongFragment's image field to its view and clears it on unbind, which throws if called
 * a second time.
 */
package com.tortemex.ecargroupon.home.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class HuodongFragment_ViewBinding<T extends HuodongFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HuodongFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_huodong_imgv, "field 'mImgv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mImgv = null;

    this.target = null;
  }

}
