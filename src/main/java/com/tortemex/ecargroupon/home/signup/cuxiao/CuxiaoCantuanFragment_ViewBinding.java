/*
 * Connects CuxiaoCantuanFragment's sixteen view fields and its two button clicks to an inflated
 * view tree, and undoes that in unbind. The constructor looks up each required view by id with a
 * description of the field, so a missing or mistyped view can be reported by name. For the
 * choose-car and submit buttons the view is looked up once, cast into the field, kept in a private
 * field and given a listener that forwards the tap to target.onClick. unbind then clears every
 * field and both listeners, and it can run only once.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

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

public class CuxiaoCantuanFragment_ViewBinding<T extends CuxiaoCantuanFragment> implements Unbinder {
  /**
   * The fragment being bound; set in the constructor and cleared at the end of unbind, which uses
   * null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listeners set on these buttons.
   */
  private View chooseCarView;

  private View submitView;

  @UiThread
  public CuxiaoCantuanFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLiuchengImgv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_liucheng_imgv, "field 'mLiuchengImgv'", ImageView.class);
    target.mChoosecarImgv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_choosecar_imgv, "field 'mChoosecarImgv'", ImageView.class);
    // Looking the button up once and then casting it lets the same view serve both the
    // mChoosecarBtn field and the click listener; the description names both uses.
    view = ViewFinder.findRequiredView(source, R.id.fragment_cuxiao_choosecar_btn, "field 'mChoosecarBtn' and method 'onClick'");
    target.mChoosecarBtn = ViewFinder.castView(view, R.id.fragment_cuxiao_choosecar_btn, "field 'mChoosecarBtn'", Button.class);
    chooseCarView = view;
    // The listener captures target, so the fragment stays reachable from the button until unbind
    // clears the listener.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.mNameEt = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_name_et, "field 'mNameEt'", EditText.class);
    target.mTelEt = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_tel_et, "field 'mTelEt'", EditText.class);
    view = ViewFinder.findRequiredView(source, R.id.fragment_cuxiao_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = ViewFinder.castView(view, R.id.fragment_cuxiao_submit_btn, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.mChoosecarChexiTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_choosecar_chexi_tv, "field 'mChoosecarChexiTv'", TextView.class);
    target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mZhaomushijianTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_zhaomushijian_tv, "field 'mZhaomushijianTv'", TextView.class);
    target.mZhaomudidianTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_zhaomudidian_tv, "field 'mZhaomudidianTv'", TextView.class);
    target.mTuangoupinpaiTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_tuangoupinpai_tv, "field 'mTuangoupinpaiTv'", TextView.class);
    target.mJiagejiexiaoTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_jiagejiexiao_tv, "field 'mJiagejiexiaoTv'", TextView.class);
    target.mTuangouliangdianTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_tuangouliangdian_tv, "field 'mTuangouliangdianTv'", TextView.class);
    target.mTuangoumingchengTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_tuangoumingcheng_tv, "field 'mTuangoumingchengTv'", TextView.class);
    target.mZixunrexianTv = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_zixunrexian_tv, "field 'mZixunrexianTv'", TextView.class);
    target.mChooseCarLinear = ViewFinder.findRequiredViewAsType(source, R.id.fragment_cuxiao_choosecar_linear, "field 'mChooseCarLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views of a layout that is no longer
    // bound.
    target.mLiuchengImgv = null;
    target.mChoosecarImgv = null;
    target.mChoosecarBtn = null;
    target.mNameEt = null;
    target.mTelEt = null;
    target.mSubmitBtn = null;
    target.mChoosecarChexiTv = null;
    target.mScrollView = null;
    target.mZhaomushijianTv = null;
    target.mZhaomudidianTv = null;
    target.mTuangoupinpaiTv = null;
    target.mJiagejiexiaoTv = null;
    target.mTuangouliangdianTv = null;
    target.mTuangoumingchengTv = null;
    target.mZixunrexianTv = null;
    target.mChooseCarLinear = null;

    // Removing the listeners before dropping the references stops the buttons from forwarding taps
    // to a fragment whose fields are now null.
    chooseCarView.setOnClickListener(null);
    chooseCarView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
