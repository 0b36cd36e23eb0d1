/*
 * Connects a CuxiaoSignSuccessActivity to its layout. The constructor looks up the title TextView
 * in the source view and stores it in the target's field. It also sends clicks on the toolbar back
 * area and on the back-home button to target.onClick. unbind undoes this and clears the target, so
 * it can run only once for each binding.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class CuxiaoSignSuccessActivity_ViewBinding<T extends CuxiaoSignSuccessActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the listener that the constructor set.
     */
    private View toolbarBackView;
    private View backHomeView;

    @UiThread
    public CuxiaoSignSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        toolbarBackView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        toolbarBackView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        backHomeView = ViewFinder.findRequiredView(source, R.id.activity_sign_success_backhome_btn, "method 'onClick'");
        backHomeView.setOnClickListener(new ViewClickListener() {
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
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        backHomeView.setOnClickListener(null);
        backHomeView = null;

        this.target = null;
    }
}
