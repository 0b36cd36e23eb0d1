/*
 * Binds EvaluateActivity's annotated fields and its back-button click. Each view is looked up by
 * id, and a missing required view fails with the given field or method description. unbind undoes
 * this: it nulls the fields, detaches the click listener and drops the target, so a second call
 * throws.
 */
package com.tortemex.ecargroupon.my.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> implements Unbinder {
  protected T target;

  /**
   * The back view is kept so unbind can remove the listener set on it.
   */
  private View view2131624493;

  @UiThread
  public EvaluateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mListView = ViewFinder.findRequiredViewAsType(source, R.id.activity_evaluate_listview, "field 'mListView'", ListView.class);
    target.mRefreshview = ViewFinder.findRequiredViewAsType(source, R.id.activity_evaluate_refreshview, "field 'mRefreshview'", MyRefreshView.class);
    target.mNullView = ViewFinder.findRequiredView(source, R.id.activity_evaluate_null_data, "field 'mNullView'");
    view2131624493 = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    // Routes the back-view click to the activity's onClick.
    view2131624493.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mListView = null;
    target.mRefreshview = null;
    target.mNullView = null;

    view2131624493.setOnClickListener(null);
    view2131624493 = null;

    this.target = null;
  }
}
