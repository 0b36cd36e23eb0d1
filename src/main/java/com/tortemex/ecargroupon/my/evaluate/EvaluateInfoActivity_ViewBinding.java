/*
 * Connects EvaluateInfoActivity's fields and click handling to an inflated view tree, in the form
 * ButterKnife's Unbinder expects. The constructor looks up each view by id and assigns it into the
 * target's fields, then routes taps on the back toolbar area and the submit button to the target's
 * onClick. unbind reverses all of it. The binding keeps the target and the two clickable views so
 * that unbind can detach the listeners and release every reference.
 */
package com.tortemex.ecargroupon.my.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class EvaluateInfoActivity_ViewBinding<T extends EvaluateInfoActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View submitView;

    @UiThread
    public EvaluateInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Each lookup passes a label naming the field it fills. The ids and widget classes here
        // must match the layout inflated into source.
        target.mTitleTv = ViewFinder.findViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTv'", TextView.class);
        target.mImgv = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_imgv, "field 'mImgv'", ImageView.class);
        target.mGrouponTv = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_groupon_tv, "field 'mGrouponTv'", TextView.class);
        target.mEngineerTv = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_engineer_tv, "field 'mEngineerTv'", TextView.class);
        target.mStar0 = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_star0, "field 'mStar0'", RatingBar.class);
        target.mStar1 = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_star1, "field 'mStar1'", RatingBar.class);
        target.mStar2 = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_star2, "field 'mStar2'", RatingBar.class);
        target.mStar3 = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_star3, "field 'mStar3'", RatingBar.class);
        target.mEt = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_et, "field 'mEt'", EditText.class);
        target.mNimingLinear = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_niming_linear, "field 'mNimingLinear'", LinearLayout.class);
        target.mSubmitLinear = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_submit_linear, "field 'mSubmitLinear'", LinearLayout.class);
        target.mScrollView = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_scrollview, "field 'mScrollView'", ScrollView.class);
        // Only the clickable view itself is kept, because unbind needs it to remove the listener.
        // Back and submit both call the same onClick, which receives the tapped view and must tell
        // the two apart by it.
        backView = ViewFinder.findView(source, R.id.toolbar_back_rela, "method 'onClick'");
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        submitView = ViewFinder.findView(source, R.id.activity_evaluate_info_btn, "method 'onClick'");
        submitView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing, because the first call has already
        // nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any use of these fields in the activity fails with a NullPointerException
        // instead of touching views from a released layout.
        target.mTitleTv = null;
        target.mImgv = null;
        target.mGrouponTv = null;
        target.mEngineerTv = null;
        target.mStar0 = null;
        target.mStar1 = null;
        target.mStar2 = null;
        target.mStar3 = null;
        target.mEt = null;
        target.mNimingLinear = null;
        target.mSubmitLinear = null;
        target.mScrollView = null;

        // Each anonymous listener captures target, so it is removed before the view reference is
        // dropped.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Cleared last, so the check at the top of unbind sees the binding as spent.
        this.target = null;
    }
}
