/*
 * Connects ChooseCityActivity to its layout. The constructor looks up both spinners into the
 * activity's fields and attaches click listeners to four views, each forwarding to the activity's
 * onClick. Every clicked view is also kept in its own field so that unbind can detach its listener
 * and drop the reference. unbind works once, and a second call throws IllegalStateException
 * because target is cleared at its end.
 */
package com.tortemex.ecargroupon.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class ChooseCityActivity_ViewBinding<T extends ChooseCityActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  protected T target;

  private View view2131624184;

  private View view2131624185;

  private View view2131624180;

  private View view2131624181;

  @UiThread
  public ChooseCityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Assigns straight into the activity's package-private spinner fields, which this class can
    // reach because it shares their package.
    target.mShengSpinner = ViewFinder.findRequiredViewAsType(source, R.id.activity_choose_city_sheng_spinner, "field 'mShengSpinner'", Spinner.class);
    target.mShiSpinner = ViewFinder.findRequiredViewAsType(source, R.id.activity_choose_city_shi_spinner, "field 'mShiSpinner'", Spinner.class);
    // The local variable is reused for each lookup; the copy saved in a field is what unbind later
    // uses to remove the listener.
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_city_ok_btn, "method 'onClick'");
    view2131624184 = view;
    // All four listeners call the same onClick, which tells the views apart by id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_city_cancel_btn, "method 'onClick'");
    view2131624185 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_city_rela, "method 'onClick'");
    view2131624180 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_choose_city_linear, "method 'onClick'");
    view2131624181 = view;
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

    // Clears the spinner fields so the activity stops referencing views from this layout.
    target.mShengSpinner = null;
    target.mShiSpinner = null;

    // Each listener is removed before its view reference is dropped, so no view can call back into
    // the activity afterwards.
    view2131624184.setOnClickListener(null);
    view2131624184 = null;
    view2131624185.setOnClickListener(null);
    view2131624185 = null;
    view2131624180.setOnClickListener(null);
    view2131624180 = null;
    view2131624181.setOnClickListener(null);
    view2131624181 = null;

    this.target = null;
  }
}
