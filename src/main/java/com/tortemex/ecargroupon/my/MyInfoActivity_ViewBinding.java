/*
 * Binds MyInfoActivity's views in plain code. The constructor assigns five display views into the
 * activity's fields and attaches click listeners to five views. Every listener sends the clicked
 * view to target.onClick, whose switch tells the clicks apart by id. unbind reverses all of it;
 * afterwards target is null, and a second call throws.
 */
package com.tortemex.ecargroupon.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {

    protected T target;
    /**
     * These clickable views are held only so unbind can remove their listeners.
     */
    private View logoutView;
    private View backView;
    private View avatarView;
    private View sexView;
    private View addressView;

    @UiThread
    public MyInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        target.mAvataImgv = ViewFinder.findRequiredViewAsType(source, R.id.activity_my_info_avata_imgv, "field 'mAvataImgv'", ImageView.class);
        target.mTelTv = ViewFinder.findRequiredViewAsType(source, R.id.activity_my_info_tel_tv, "field 'mTelTv'", TextView.class);
        target.mSexTv = ViewFinder.findRequiredViewAsType(source, R.id.activity_my_info_sex_tv, "field 'mSexTv'", TextView.class);
        target.mAddressTv = ViewFinder.findRequiredViewAsType(source, R.id.activity_my_info_address_tv, "field 'mAddressTv'", TextView.class);
        // The logout button is both a field and a click target, so it is looked up once and then
        // cast to Button for the field.
        logoutView = ViewFinder.findRequiredView(source, R.id.activity_my_info_logout_btn, "field 'mLogoutBtn' and method 'onClick'");
        target.mLogoutBtn = ViewFinder.castView(logoutView, R.id.activity_my_info_logout_btn, "field 'mLogoutBtn'", Button.class);
        logoutView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets onClick switch on the view id; all five listeners share this one
                // entry point.
                target.onClick(v);
            }
        });
        backView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        avatarView = ViewFinder.findRequiredView(source, R.id.activity_my_info_avata_rela, "method 'onClick'");
        avatarView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        sexView = ViewFinder.findRequiredView(source, R.id.activity_my_info_sex_rela, "method 'onClick'");
        sexView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        addressView = ViewFinder.findRequiredView(source, R.id.activity_my_info_address_rela, "method 'onClick'");
        addressView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Fields are cleared first, then each listener is detached and its view dropped. target is
        // nulled last, which makes a repeat call throw at the check below.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mAvataImgv = null;
        target.mTelTv = null;
        target.mSexTv = null;
        target.mAddressTv = null;
        target.mLogoutBtn = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        backView.setOnClickListener(null);
        backView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        this.target = null;
    }
}
