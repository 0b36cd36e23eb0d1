/*
 * Binds SignValidateActivity's title view and code input, and sends clicks on the back area and
 * the submit button to its onClick, which picks the action by view id. Both clicked views are kept
 * in fields so that unbind can remove their listeners. unbind then sets the fields and the target
 * to null, and a second call throws IllegalStateException.
 */
package com.tortemex.ecargroupon.home.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class SignValidateActivity_ViewBinding<T extends SignValidateActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View submitView;

    @UiThread
    public SignValidateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        target.mEt = ViewFinder.findRequiredViewAsType(source, R.id.activity_sign_validate_et, "field 'mEt'", EditText.class);
        backView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both listeners forward to the same onClick method; the view's id picks the
                // branch there.
                target.onClick(clickedView);
            }
        });
        submitView = ViewFinder.findRequiredView(source, R.id.activity_sign_validate_btn, "method 'onClick'");
        submitView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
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
        target.mEt = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listeners after unbind.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
