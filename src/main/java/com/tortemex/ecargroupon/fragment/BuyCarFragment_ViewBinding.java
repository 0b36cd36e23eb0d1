/*
 * Connects BuyCarFragment's annotated fields to views in the inflated layout and sends clicks from
 * five of those views to the fragment's single onClick. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the target. It keeps the five clickable views in
 * its own fields so unbind can detach their listeners. unbind clears every field and listener and
 * is meant to run once; a second call throws.
 */
package com.tortemex.ecargroupon.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;
import com.tortemex.ecargroupon.refresh.MyRefreshView;

public class BuyCarFragment_ViewBinding<T extends BuyCarFragment> implements Unbinder {
    protected T target;
    /**
     * These five are held only so unbind can remove their click listeners.
     */
    private View brandBtnView;
    private View seriesBtnView;
    private View brandCloseView;
    private View seriesCloseView;
    private View nullDataView;
    @UiThread
    public BuyCarFragment_ViewBinding(T target, View source) {
        this.target = target;
        View brandBtn ;
        // Each clickable view is looked up as required, cast to the field's declared type, and
        // also kept as a plain View for later listener removal.
        brandBtn = ViewFinder.findRequiredView(source, R.id.fragment2_brand_btn, "field 'mBrandBtn' and method 'onClick'");
        target.mBrandBtn = ViewFinder.castView(brandBtn, R.id.fragment2_brand_btn, "field 'mBrandBtn'", Button.class);
        brandBtnView = brandBtn;
        // doClick forwards to the fragment's one onClick, which picks the action by view id.
        brandBtnView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        View seriesBtn;
        seriesBtn = ViewFinder.findRequiredView(source, R.id.fragment2_series_btn, "field 'mSeriesBtn' and method 'onClick'");
        target.mSeriesBtn = ViewFinder.castView(seriesBtn, R.id.fragment2_series_btn, "field 'mSeriesBtn'", Button.class);
        seriesBtnView = seriesBtn;
        seriesBtnView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // These four take no clicks, so they are only looked up and typed, with no listener and no
        // field kept here.
        target.mCountTv = ViewFinder.findViewAsType(source, R.id.fragment2_count_tv, "field 'mCountTv'", TextView.class);
        target.mTitleLinear = ViewFinder.findViewAsType(source, R.id.fragment2_title_linear, "field 'mTitleLinear'", LinearLayout.class);
        target.mRecycler = ViewFinder.findViewAsType(source, R.id.fragment2_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mRefreshView = ViewFinder.findViewAsType(source, R.id.fragment2_refreshview, "field 'mRefreshView'", MyRefreshView.class);

        View mBrandCloseBtn;
        mBrandCloseBtn = ViewFinder.findRequiredView(source, R.id.fragment2_brand_close_btn, "field 'mBrandCloseBtn' and method 'onClick'");
        target.mBrandCloseBtn = ViewFinder.castView(mBrandCloseBtn, R.id.fragment2_brand_close_btn, "field 'mBrandCloseBtn'", Button.class);
        brandCloseView = mBrandCloseBtn;
        brandCloseView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View mSeriesCloseBtn;
        mSeriesCloseBtn = ViewFinder.findRequiredView(source, R.id.fragment2_series_close_btn, "field 'mSeriesCloseBtn' and method 'onClick'");
        target.mSeriesCloseBtn = ViewFinder.castView(mSeriesCloseBtn, R.id.fragment2_series_close_btn, "field 'mSeriesCloseBtn'", Button.class);
        seriesCloseView = mSeriesCloseBtn;
        seriesCloseView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View nullData ;
        nullData = ViewFinder.findRequiredView(source, R.id.fragment2_null_data_linear, "field 'mNullLinear' and method 'onClick'");
        target.mNullLinear = ViewFinder.castView(nullData, R.id.fragment2_null_data_linear, "field 'mNullLinear'",  LinearLayout.class);
        nullDataView = nullData;
        nullDataView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
         // A null target means unbind already ran, so a repeated call throws instead of clearing
         // twice.
         T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropping the view references leaves the fragment holding no views from this layout after
        // unbinding.
        target.mBrandBtn = null;
        target.mSeriesBtn = null;
        target.mCountTv = null;
        target.mTitleLinear = null;
        target.mRecycler = null;
        target.mRefreshView = null;
        target.mBrandCloseBtn = null;
        target.mSeriesCloseBtn = null;
        target.mNullLinear = null;
        // Removing each listener frees the anonymous class that captures target, so the views no
        // longer keep the fragment reachable.
        brandBtnView.setOnClickListener(null);
        brandBtnView = null;
        seriesBtnView.setOnClickListener(null);
        seriesBtnView = null;
        brandCloseView.setOnClickListener(null);
        brandCloseView = null;
        seriesCloseView.setOnClickListener(null);
        seriesCloseView = null;
        nullDataView.setOnClickListener(null);
        nullDataView = null;
        // Nulling target last is what makes any later unbind call throw.
        this.target = null;
    }
}
