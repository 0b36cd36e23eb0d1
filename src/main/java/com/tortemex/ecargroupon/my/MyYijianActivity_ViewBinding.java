/*
 * Connects MyYijianActivity to its layout. The title and edit text are assigned into the
 * activity's fields, and the back and submit views both forward clicks to target.onClick(v), which
 * tells them apart by id. unbind clears the fields, detaches both listeners and nulls target last,
 * so it may be called only once.
 */
package com.tortemex.ecargroupon.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class MyYijianActivity_ViewBinding<T extends MyYijianActivity> implements Unbinder {

    protected T target;
    /**
     * Both clickable views are kept only so unbind can remove their click listeners.
     */
    private View backView;
    private View submitView;

    @UiThread
    public MyYijianActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        target.mEt = ViewFinder.findRequiredViewAsType(source, R.id.activity_my_yijian_et, "field 'mEt'", EditText.class);
        backView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        submitView = ViewFinder.findRequiredView(source, R.id.activity_my_yijian_btn, "method 'onClick'");
        submitView.setOnClickListener(new ViewClickListener() {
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
        // A second call throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mEt = null;
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        this.target = null;
    }
}
