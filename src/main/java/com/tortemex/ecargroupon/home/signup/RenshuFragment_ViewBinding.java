/*
 * Binds the three views that RenshuFragment marks with @BindView by finding them in the fragment's
 * inflated view, and clears them again on unbind. The constructor writes straight into the
 * fragment's package-visible fields. unbind sets those fields and the target to null, so a second
 * unbind throws IllegalStateException.
 */
package com.tortemex.ecargroupon.home.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.refresh.MyRefreshView;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class RenshuFragment_ViewBinding<T extends RenshuFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RenshuFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a label that names the field it fills, along with the expected class.
    target.mListview = ViewFinder.findRequiredViewAsType(source, R.id.fragment_renshu_listview, "field 'mListview'", ListView.class);
    target.mNullView = ViewFinder.findRequiredView(source, R.id.fragment_renshu_null_view, "field 'mNullView'");
    target.mRefreshView = ViewFinder.findRequiredViewAsType(source, R.id.fragment_renshu_refreshview, "field 'mRefreshView'", MyRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListview = null;
    target.mNullView = null;
    target.mRefreshView = null;

    this.target = null;
  }
}
