/*
 * Connects a CuxiaoSignUpActivity to its layout. The constructor finds the tab layout, the pager,
 * the toolbar image and the title views in the source view by id and stores them in the target's
 * fields. It then sends clicks on the toolbar back and right areas to target.onClick. The fields
 * must be bound before the activity's initView uses them. unbind detaches both listeners and nulls
 * every field and the target, so a second call throws.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class CuxiaoSignUpActivity_ViewBinding<T extends CuxiaoSignUpActivity> implements Unbinder {
    protected T target;
    /**
     * The two click views are held so unbind can clear their listeners; the other views live only
     * in the target's fields.
     */
    private View toolbarBackView;
    private View toolbarRightView;

    @UiThread
    public CuxiaoSignUpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.signup_cuxiao_tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.signup_cuxiao_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mRightImgv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_right_imgv, "field 'mRightImgv'", ImageView.class);
        target.mTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        toolbarBackView = ViewFinder.findRequiredView(source, R.id.toolbar_back_rela, "method 'onClick'");
        toolbarBackView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same method, which tells the views apart by their id.
                target.onClick(v);
            }
        });
        toolbarRightView = ViewFinder.findRequiredView(source, R.id.toolbar_right_rela, "method 'onClick'");
        toolbarRightView.setOnClickListener(new ViewClickListener() {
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
        // Stops a repeated unbind once the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mRightImgv = null;
        target.mTitleTv = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;

        this.target = null;
    }
}
