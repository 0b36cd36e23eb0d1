/*
 * Connects a ZhekouCantuanFragment to the views of its layout. The constructor looks up each
 * required view under source by id and stores it in the fragment's matching field. It also hooks
 * the choose-car and submit buttons so their clicks reach the fragment's onClick. unbind undoes
 * all of this: it nulls every bound field, detaches both click listeners and drops the target. It
 * can therefore run once per binding, and a second call throws IllegalStateException.
 */
package com.tortemex.ecargroupon.home.signup.zhekou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class ZhekouCantuanFragment_ViewBinding<T extends ZhekouCantuanFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared by unbind, and a null value
   * here is what marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the choose-car button.
   */
  private View choosecarBtnView;

  private View submitBtnView;

  /**
   * Runs on the UI thread, and source must already hold every listed id. Each lookup also receives
   * a text naming the field or method it serves.
   */
  @UiThread
  public ZhekouCantuanFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLiuchengImgv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_liucheng_imgv, "field 'mLiuchengImgv'", ImageView.class);
    target.mGiftTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_gift_tv, "field 'mGiftTv'", TextView.class);
    target.mChoosecarImgv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_imgv, "field 'mChoosecarImgv'", ImageView.class);
    // The choose-car button is fetched as a plain View and then cast to Button, because the same
    // View is also saved for unbind and given the click listener.
    view = ViewFinder.findRequiredView(source, R.id.fragment_zhekou_choosecar_btn, "field 'mChoosecarBtn' and method 'onClick'");
    target.mChoosecarBtn = ViewFinder.castView(view, R.id.fragment_zhekou_choosecar_btn, "field 'mChoosecarBtn'", Button.class);
    this.choosecarBtnView = view;
    // The listener forwards the clicked view to the fragment's single onClick, passing it along so
    // both buttons can share one handler.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View sourc) {
        target.onClick(sourc);
      }
    });
    target.mNameEt = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_name_et, "field 'mNameEt'", EditText.class);
    target.mTelEt = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_tel_et, "field 'mTelEt'", EditText.class);
    // Same pattern as the choose-car button: one lookup feeds the field, the saved view and the
    // listener.
    view = ViewFinder.findRequiredView(source, R.id.fragment_zhekou_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = ViewFinder.castView(view, R.id.fragment_zhekou_submit_btn, "field 'mSubmitBtn'", Button.class);
    this.submitBtnView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View sourc) {
        target.onClick(sourc);
      }
    });
    target.mChoosecarShowImgv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_show_imgv, "field 'mChoosecarShowImgv'", ImageView.class);
    target.mChoosecarChexiTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_chexi_tv, "field 'mChoosecarChexiTv'", TextView.class);
    target.mChoosecarChexingTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_chexing_tv, "field 'mChoosecarChexingTv'", TextView.class);
    target.mChoosecarPriceTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_price_tv, "field 'mChoosecarPriceTv'", TextView.class);
    target.mChoosecarShowLinear = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_show_linear, "field 'mChoosecarShowLinear'", LinearLayout.class);
    target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mGiftLinear = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_gift_linear, "field 'mGiftLinear'", LinearLayout.class);
    target.mTuangoumingchengTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_tuangoumingcheng_tv, "field 'mTuangoumingchengTv'", TextView.class);
    target.mZhaomushijianTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_zhaomushijian_tv, "field 'mZhaomushijianTv'", TextView.class);
    target.mJiagejiexiaoTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_jiagejiexiao_tv, "field 'mJiagejiexiaoTv'", TextView.class);
    target.mTuangoupinpaiTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_tuangoupinpai_tv, "field 'mTuangoupinpaiTv'", TextView.class);
    target.mTuangoujiageTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_tuangoujiage_tv, "field 'mTuangoujiageTv'", TextView.class);
    target.mTuangouliangdianTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_tuangouliangdian_tv, "field 'mTuangouliangdianTv'", TextView.class);
    target.fragmentZhekouChoosecarLinear = ViewFinder.findRequiredViewAsType(source, R.id.fragment_zhekou_choosecar_linear, "field 'fragmentZhekouChoosecarLinear'", LinearLayout.class);
  }

  /**
   * Clears the fields first, then the listeners, then target. A second call finds target null and
   * throws before touching anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLiuchengImgv = null;
    target.mGiftTv = null;
    target.mChoosecarImgv = null;
    target.mChoosecarBtn = null;
    target.mNameEt = null;
    target.mTelEt = null;
    target.mSubmitBtn = null;
    target.mChoosecarShowImgv = null;
    target.mChoosecarChexiTv = null;
    target.mChoosecarChexingTv = null;
    target.mChoosecarPriceTv = null;
    target.mChoosecarShowLinear = null;
    target.mScrollView = null;
    target.mGiftLinear = null;
    target.mTuangoumingchengTv = null;
    target.mZhaomushijianTv = null;
    target.mJiagejiexiaoTv = null;
    target.mTuangoupinpaiTv = null;
    target.mTuangoujiageTv = null;
    target.mTuangouliangdianTv = null;
    target.fragmentZhekouChoosecarLinear = null;

    // The anonymous listener captures the fragment, so removing it keeps the view from holding the
    // fragment reachable after unbinding.
    this.choosecarBtnView.setOnClickListener(null);
    this.choosecarBtnView = null;
    this.submitBtnView.setOnClickListener(null);
    this.submitBtnView = null;

    this.target = null;
  }
}
