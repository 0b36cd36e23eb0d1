/*
 * Connects a HomeFragment to the views of its inflated layout: the constructor looks up seven
 * views in the source view and stores each in a field of the target. It attaches click handlers to
 * three of those views, and each handler forwards the click to the target's onClick. It keeps
 * those three clickable views itself so that unbind can detach their listeners later. A binding is
 * created once per layout and unbound once; unbind clears both the target's fields and its own
 * references.
 */
package com.tortemex.ecargroupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the other two view fields below
   * serve the same purpose.
   */
  private View locationLinearView;

  private View msgRelaView;

  private View nullDataView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLocationTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment1_location_tv, "field 'mLocationTv'", TextView.class);
    // The view is fetched once as a plain View and then cast for the field, so the same instance
    // gets the listener and is kept for unbind.
    view = ViewFinder.findRequiredView(source, R.id.fragment1_location_linear, "field 'mLocationLinear' and method 'onClick'");
    target.mLocationLinear = ViewFinder.castView(view, R.id.fragment1_location_linear, "field 'mLocationLinear'", LinearLayout.class);
    locationLinearView = view;
    // Every click on this container goes to the fragment's single onClick, which must tell the
    // sources apart by the clicked view it receives.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mMsgImgDian = ViewFinder.findRequiredViewAsType(source, R.id.fragment1_msg_img_dian, "field 'mMsgImgDian'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.fragment1_msg_rela, "field 'mMsgRela' and method 'onClick'");
    target.mMsgRela = ViewFinder.castView(view, R.id.fragment1_msg_rela, "field 'mMsgRela'", RelativeLayout.class);
    msgRelaView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecycler = ViewFinder.findRequiredViewAsType(source, R.id.fragment1_recycle, "field 'mRecycler'", RecyclerView.class);
    target.mMyRefreshView = ViewFinder.findRequiredViewAsType(source, R.id.fragment1_refreshview, "field 'mMyRefreshView'", MyRefreshView.class);
    view = ViewFinder.findRequiredView(source, R.id.fragment1_null_data_linear, "field 'mNullLinear' and method 'onClick'");
    target.mNullLinear = ViewFinder.castView(view, R.id.fragment1_null_data_linear, "field 'mNullLinear'", LinearLayout.class);
    nullDataView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLocationTv = null;
    target.mLocationLinear = null;
    target.mMsgImgDian = null;
    target.mMsgRela = null;
    target.mRecycler = null;
    target.mMyRefreshView = null;
    target.mNullLinear = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment after unbinding.
    locationLinearView.setOnClickListener(null);
    locationLinearView = null;
    msgRelaView.setOnClickListener(null);
    msgRelaView = null;
    nullDataView.setOnClickListener(null);
    nullDataView = null;

    this.target = null;
  }
}
