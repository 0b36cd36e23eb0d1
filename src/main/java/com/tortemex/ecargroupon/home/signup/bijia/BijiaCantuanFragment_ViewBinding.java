/*
 * Wires the BijiaCantuanFragment layout to the fragment's fields and its click handler. The
 * constructor looks up each view under source by resource id and stores it in the matching field
 * of target. Five of those views also get a listener that forwards clicks to target.onClick, and
 * the plain View of each clickable one is kept in a private field here so that unbind can reach it
 * later. unbind undoes the constructor: it nulls every bound field, removes the five listeners and
 * drops target, and a second call throws. The constructor is marked for the UI thread, and each
 * instance can be unbound only once.
 */
package com.tortemex.ecargroupon.home.signup.bijia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.binding.ViewClickListener;
import com.tortemex.ecargroupon.binding.ViewFinder;

public class BijiaCantuanFragment_ViewBinding<T extends BijiaCantuanFragment> implements Unbinder {
  /**
   * The object whose fields are filled. It is set in the constructor and reset to null by unbind,
   * and a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Holds the same view as target.mChoosecarBtn. unbind nulls the target field before it removes
   * listeners, so it needs this copy to reach the view.
   */
  private View viewChoosecarBtn;

  /**
   * Like viewChoosecarBtn, each of these fields keeps a clickable view only so unbind can remove
   * its listener.
   */
  private View viewColorRela;

  private View viewGouchefangshiRela;

  private View viewShangpaichengshiRela;

  private View viewSubmitBtn;

  @UiThread
  public BijiaCantuanFragment_ViewBinding(final T target, View source) {
    // The listeners below capture the final parameter target rather than this field. Clearing this
    // field alone would therefore not release the fragment from the views, which is why unbind
    // also removes the listeners.
    this.target = target;

    // Reused for each clickable view. It holds the untyped result of findView until that view has
    // been cast into its field and given a listener.
    View view;
    // A view that only needs a field is found and cast in one findViewAsType call. The quoted
    // text, naming the target field, is passed to ViewFinder as a description of the binding.
    target.mLiuchengImgv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_liucheng_imgv, "field 'mLiuchengImgv'", ImageView.class);
    target.mGiftTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_gift_tv, "field 'mGiftTv'", TextView.class);
    target.mChoosecarImgv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_choosecar_imgv, "field 'mChoosecarImgv'", ImageView.class);
    // A clickable view takes two steps. findView returns a plain View, castView narrows it to
    // Button for the field, and the same plain View receives the listener. Its description names
    // both the field and the onClick method it feeds.
    view = ViewFinder.findView(source, R.id.fragment_cantuan_choosecar_btn, "field 'mChoosecarBtn' and method 'onClick'");
    target.mChoosecarBtn = ViewFinder.castView(view, R.id.fragment_cantuan_choosecar_btn, "field 'mChoosecarBtn'", Button.class);
    viewChoosecarBtn = view;
    // Every listener forwards to the single target.onClick, so one handler receives clicks from
    // all five views, with the clicked view as its argument.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mColorTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_color_tv, "field 'mColorTv'", TextView.class);
    view = ViewFinder.findView(source, R.id.fragment_cantuan_color_rela, "field 'mColorRela' and method 'onClick'");
    target.mColorRela = ViewFinder.castView(view, R.id.fragment_cantuan_color_rela, "field 'mColorRela'", RelativeLayout.class);
    viewColorRela = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mGouchechengshiTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_gouchechengshi_tv, "field 'mGouchechengshiTv'", TextView.class);
    target.mGouchefangshiTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_gouchefangshi_tv, "field 'mGouchefangshiTv'", TextView.class);
    view = ViewFinder.findView(source, R.id.fragment_cantuan_gouchefangshi_rela, "field 'mGouchefangshiRela' and method 'onClick'");
    target.mGouchefangshiRela = ViewFinder.castView(view, R.id.fragment_cantuan_gouchefangshi_rela, "field 'mGouchefangshiRela'", RelativeLayout.class);
    viewGouchefangshiRela = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mShangpaichengshiTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_shangpaichengshi_tv, "field 'mShangpaichengshiTv'", TextView.class);
    view = ViewFinder.findView(source, R.id.fragment_cantuan_shangpaichengshi_rela, "field 'mShangpaichengshiRela' and method 'onClick'");
    target.mShangpaichengshiRela = ViewFinder.castView(view, R.id.fragment_cantuan_shangpaichengshi_rela, "field 'mShangpaichengshiRela'", RelativeLayout.class);
    viewShangpaichengshiRela = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNameEt = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_name_et, "field 'mNameEt'", EditText.class);
    target.mTelEt = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_tel_et, "field 'mTelEt'", EditText.class);
    view = ViewFinder.findView(source, R.id.fragment_cantuan_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = ViewFinder.castView(view, R.id.fragment_cantuan_submit_btn, "field 'mSubmitBtn'", Button.class);
    viewSubmitBtn = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mChoosecarShowImgv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_choosecar_show_imgv, "field 'mChoosecarShowImgv'", ImageView.class);
    target.mChoosecarChexiTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_choosecar_chexi_tv, "field 'mChoosecarChexiTv'", TextView.class);
    target.mChoosecarChexingTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_choosecar_chexing_tv, "field 'mChoosecarChexingTv'", TextView.class);
    target.mChoosecarPriceTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_choosecar_price_tv, "field 'mChoosecarPriceTv'", TextView.class);
    target.mChoosecarShowLinear = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_choosecar_show_linear, "field 'mChoosecarShowLinear'", LinearLayout.class);
    target.mScrollView = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mGiftLinear = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_gift_linear, "field 'mGiftLinear'", LinearLayout.class);
    target.mDealerCountTv = ViewFinder.findViewAsType(source, R.id.fragment_cantuan_dealercount_tv, "field 'mDealerCountTv'", TextView.class);
    // These five lookups use ids with the fragment_bijia prefix rather than fragment_cantuan.
    // source is searched for them in the same way as for the others.
    target.mTuangoumingchengTv = ViewFinder.findViewAsType(source, R.id.fragment_bijia_tuangoumingcheng_tv, "field 'mTuangoumingchengTv'", TextView.class);
    target.mZhaomushijianTv = ViewFinder.findViewAsType(source, R.id.fragment_bijia_zhaomushijian_tv, "field 'mZhaomushijianTv'", TextView.class);
    target.mTuangoupinpaiTv = ViewFinder.findViewAsType(source, R.id.fragment_bijia_tuangoupinpai_tv, "field 'mTuangoupinpaiTv'", TextView.class);
    target.mTuangoujiageTv = ViewFinder.findViewAsType(source, R.id.fragment_bijia_tuangoujiage_tv, "field 'mTuangoujiageTv'", TextView.class);
    target.mTuangouliangdianTv = ViewFinder.findViewAsType(source, R.id.fragment_bijia_tuangouliangdian_tv, "field 'mTuangouliangdianTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below use one reference. A null value
    // means unbind already ran, and calling it again throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields drops its references to the view tree while the fragment
    // object itself lives on. Fragment code that reads these fields after unbind gets null.
    target.mLiuchengImgv = null;
    target.mGiftTv = null;
    target.mChoosecarImgv = null;
    target.mChoosecarBtn = null;
    target.mColorTv = null;
    target.mColorRela = null;
    target.mGouchechengshiTv = null;
    target.mGouchefangshiTv = null;
    target.mGouchefangshiRela = null;
    target.mShangpaichengshiTv = null;
    target.mShangpaichengshiRela = null;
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
    target.mDealerCountTv = null;
    target.mTuangoumingchengTv = null;
    target.mZhaomushijianTv = null;
    target.mTuangoupinpaiTv = null;
    target.mTuangoujiageTv = null;
    target.mTuangouliangdianTv = null;

    // The listeners are removed after the target fields are cleared, which is why the views were
    // kept in this binding's own fields. Each anonymous listener holds the target, so a listener
    // left attached would keep the fragment reachable from its view.
    viewChoosecarBtn.setOnClickListener(null);
    viewChoosecarBtn = null;
    viewColorRela.setOnClickListener(null);
    viewColorRela = null;
    viewGouchefangshiRela.setOnClickListener(null);
    viewGouchefangshiRela = null;
    viewShangpaichengshiRela.setOnClickListener(null);
    viewShangpaichengshiRela = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
