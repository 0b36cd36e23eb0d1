/*
 * Binds MyHistoryActivity's three view fields from the source view and routes clicks on the
 * toolbar back view to onViewClicked. unbind reverses this: it clears the fields, detaches the
 * click listener and drops the target, so each binding can be unbound only once.
 */
package com.tortemex.ecargroupon.my.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

public class MyHistoryActivity_ViewBinding<T extends com.tortemex.ecargroupon.my.history.MyHistoryActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  @UiThread
  public MyHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fields use findRequiredView, while the back view uses findView and is kept in a field so
    // unbind can remove its listener.
    target.refreshView = ViewFinder.findRequiredView(source, R.id.history_refreshview, "field 'refreshView'", MyRefreshView.class);
    target.historyRecycler = ViewFinder.findRequiredView(source, R.id.history_recycler, "field 'historyRecycler'", RecyclerView.class);
    target.titleTv = ViewFinder.findRequiredView(source, R.id.toolbar_title_tv, "field 'titleTv'", TextView.class);
    view = ViewFinder.findView(source, R.id.toolbar_back_rela, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new ViewClickListener() {

          @Override
          public void doClick(View finder) {
            target.onViewClicked();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.historyRecycler = null;
    target.titleTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
