/*
 * Binds MsgFragment's list, refresh view and empty layout from the inflated view. unbind clears
 * them and the target, and throws if it is called again.
 */
package com.tortemex.ecargroupon.my.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewFinder;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

public class MsgFragment_ViewBinding<T extends com.tortemex.ecargroupon.my.message.MsgFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    // All three use findRequiredView; no click listeners are set here, because the list's item
    // clicks are wired in MsgFragment.
    target.mListView = ViewFinder.findRequiredView(source, R.id.fragment_msg_listview, "field 'mListView'", ListView.class);
    target.mRefreshView = ViewFinder.findRequiredView(source, R.id.fragment_msg_refreshview, "field 'mRefreshView'", MyRefreshView.class);
    target.mNullLinear = ViewFinder.findRequiredView(source, R.id.fragment_msg_null_linear, "field 'mNullLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mRefreshView = null;
    target.mNullLinear = null;

    this.target = null;
  }
}
