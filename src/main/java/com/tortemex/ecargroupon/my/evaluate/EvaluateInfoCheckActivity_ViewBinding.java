/*
 * Binds EvaluateInfoCheckActivity's annotated fields and its back handler. ButterKnife.bind in the
 * activity finds this class by the activity's class name plus the _ViewBinding suffix and
 * constructs it with the activity and its view tree. It fills the same ids as the editable
 * screen's binding except the submit row, and it wires only the back area, so this screen gets no
 * submit handling. unbind undoes the field assignments and the listener.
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

public class EvaluateInfoCheckActivity_ViewBinding<T extends EvaluateInfoCheckActivity> implements Unbinder {
    protected T target;
    private View backView;

    @UiThread
    public EvaluateInfoCheckActivity_ViewBinding(final T target, View source) {
        // The target is kept so unbind can clear its fields and detect a repeated call.
        this.target = target;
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
        target.mScrollView = ViewFinder.findViewAsType(source, R.id.activity_evaluate_info_scrollview, "field 'mScrollView'", ScrollView.class);
        // The tap goes to the activity's onClick, which finishes the activity.
        backView = ViewFinder.findView(source, R.id.toolbar_back_rela, "method 'onClick'");
        backView.setOnClickListener(new ViewClickListener() {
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
        // Throws on a second call, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields means the activity no longer holds references to its views.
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
        target.mScrollView = null;

        // The listener captures target, so it is removed before the view reference is dropped.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
