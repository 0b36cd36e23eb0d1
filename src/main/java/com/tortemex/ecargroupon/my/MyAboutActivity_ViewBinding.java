/*
 * Wires MyAboutActivity's views by hand. The constructor looks up the two text views and the back
 * area in the given root view and routes back-area clicks to target.onClick. unbind drops those
 * references and the listener. unbind works once: a second call finds target null and throws.
 */
package com.tortemex.ecargroupon.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class MyAboutActivity_ViewBinding<T extends MyAboutActivity> implements Unbinder {

    protected T target;
    private View backView;

    @UiThread
    public MyAboutActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        target.mTv = ViewFinder.findRequiredViewAsType(source, R.id.activity_my_about_tv, "field 'mTv'", TextView.class);
        // The back area is kept in a field only so unbind can detach its listener later.
        backView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        backView.setOnClickListener(new ViewClickListener() {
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mTv = null;
        // The listener is detached before the view reference is dropped, and target is nulled last
        // so a repeat call is caught by the check above.
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
