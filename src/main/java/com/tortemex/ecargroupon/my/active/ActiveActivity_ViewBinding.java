/*
 * Connects an ActiveActivity to its layout. The constructor looks up four views by id, stores them
 * in the activity's fields, and routes clicks on the back area to onClick. unbind undoes each of
 * these assignments.
 */
package com.tortemex.ecargroupon.my.active;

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

public class ActiveActivity_ViewBinding<T extends ActiveActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View backRelaView;

  @UiThread
  public ActiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'",
        TextView.class);
    target.mListview = ViewFinder.findRequiredViewAsType(source, R.id.activity_active_listview, "field 'mListview'",
        ListView.class);
    target.mRefreshview = ViewFinder.findRequiredViewAsType(source, R.id.activity_active_refreshview, "field 'mRefreshview'",
        MyRefreshView.class);
    target.mNullView = ViewFinder.findRequiredView(source, R.id.activity_active_null_data, "field 'mNullView'");
    // The back area gets no field on the activity. It is looked up only to attach the listener.
    backRelaView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
    backRelaView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of touching references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mListview = null;
    target.mRefreshview = null;
    target.mNullView = null;

    backRelaView.setOnClickListener(null);
    backRelaView = null;

    this.target = null;
  }
}
