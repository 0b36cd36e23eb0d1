/*
 * Wires the back control of a NetErrorActivity to its onClick method, and removes that wiring
 * again on unbind.
 */
package com.tortemex.ecargroupon.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class NetErrorActivity_ViewBinding<T extends NetErrorActivity> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public NetErrorActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        // The view is kept so that unbind can remove its listener later.
        clickView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View value) {
              target.onClick();
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        clickView.setOnClickListener(null);
        clickView = null;

        target = null;
    }

}
