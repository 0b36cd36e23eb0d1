/*
 * Binds an AttentionActivity to its layout. The constructor looks up views by id and stores six of
 * them in the activity's fields. It gives five clickable views a listener that calls the
 * activity's single onClick with the clicked view, and onClick then switches on its id. Three
 * views are both fields and click targets, so each is found once and then cast. unbind nulls each
 * field, removes each listener and clears the target, and a second call throws.
 */
package com.tortemex.ecargroupon.my.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class AttentionActivity_ViewBinding<T extends AttentionActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept here only so unbind can remove its listener. The back area and the
   * empty-state button have no activity field.
   */
  private View modifyLinearView;

  private View cancelBtnView;

  private View addTvView;

  private View backRelaView;

  private View nullBtnView;

  @UiThread
  public AttentionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a field and a listener.
    View view;
    view = ViewFinder.findRequiredView(source, R.id.activity_attention_modify_linear, "field 'mModifyLinear' and method 'onClick'");
    // The view found just above is cast to the field's type under the same id.
    target.mModifyLinear = ViewFinder.castView(view, R.id.activity_attention_modify_linear, "field 'mModifyLinear'", LinearLayout.class);
    modifyLinearView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onClick tell the clicked views apart by id.
        target.onClick(v);
      }
    });
    target.mNullLinear = ViewFinder.findRequiredViewAsType(source, R.id.activity_attention_null_linear, "field 'mNullLinear'", LinearLayout.class);
    target.mRecycler = ViewFinder.findRequiredViewAsType(source, R.id.activity_attention_receycler, "field 'mRecycler'", RecyclerView.class);
    target.mModifyTv = ViewFinder.findRequiredViewAsType(source, R.id.activity_attention_modify_tv, "field 'mModifyTv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.activity_attention_cancel_btn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = ViewFinder.castView(view, R.id.activity_attention_cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_attention_add_tv, "field 'mAddTv' and method 'onClick'");
    target.mAddTv = ViewFinder.castView(view, R.id.activity_attention_add_tv, "field 'mAddTv'", TextView.class);
    addTvView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.activity_attention_back_rela, "method 'onClick'");
    backRelaView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The empty-state button shares onClick with the add text and reaches the same add branch.
    view = ViewFinder.findRequiredView(source, R.id.activity_attention_null_btn, "method 'onClick'");
    nullBtnView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of using views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mModifyLinear = null;
    target.mNullLinear = null;
    target.mRecycler = null;
    target.mModifyTv = null;
    target.mCancelBtn = null;
    target.mAddTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    modifyLinearView.setOnClickListener(null);
    modifyLinearView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    addTvView.setOnClickListener(null);
    addTvView = null;
    backRelaView.setOnClickListener(null);
    backRelaView = null;
    nullBtnView.setOnClickListener(null);
    nullBtnView = null;

    this.target = null;
  }
}
