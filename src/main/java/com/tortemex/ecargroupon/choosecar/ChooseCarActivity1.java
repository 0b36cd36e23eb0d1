/*
 * Lets the user pick a car series and then a model from a GroupOnJson passed in the "SERIALLIST"
 * extra. onCreate binds views, attaches listeners and adds one inflated row per series to
 * chexiLayout, each row's listener holding its series index. Tapping a row records selectedChexi,
 * fills chexingView with that series' models and header, and shifts the series list up so the
 * tapped row sits at the top; tapping the header reverses the shift and hides the models once the
 * animation ends. Choosing a model, Back or the back button all finish with result code 101
 * carrying both selected indices.
 */
package com.tortemex.ecargroupon.choosecar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.fastjson.model.ChexiJson;
import com.tortemex.ecargroupon.fastjson.model.ChexingJson;
import com.tortemex.ecargroupon.fastjson.model.GroupOnJson;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.ImageUtil;

import java.util.List;

/**
 * 车型选择页1：车系 车型
 */
public class ChooseCarActivity1 extends BaseActivity {
	
	private Button backButton;
	private LinearLayout chexiLayout;
	private LinearLayout chexingLayout;
	/**
	 * Package-private so the static nested listeners can show and hide it.
	 */
	LinearLayout chexingView;
	private RelativeLayout itemLayout;
	private NetworkImageView itemImage;
	private TextView titleText;
	private ScrollView chexiScrollView;
    
    private LayoutInflater inflater;
    
    private GroupOnJson groupOn;
    /**
     * Index into the series list, or -1 while none is chosen; it is returned as-is in
     * "INDEXCHEXI".
     */
    int selectedChexi = -1;
    /**
     * Index into the chosen series' car list; it is reset to -1 whenever a series is tapped, so a
     * stale model never returns with a new series.
     */
    int selectedChexing = -1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecar1);
		
		initViews();
		setListeners();
		loadData();
	}
	
	@SuppressLint("ResourceAsColor")
	// 初始化界面
	private void initViews() {
		
		backButton = (Button) findViewById(R.id.activity_title_left_imgv);
		chexiLayout = (LinearLayout) findViewById(R.id.choosecar1_chexi_linear);
		chexingLayout = (LinearLayout) findViewById(R.id.choosecar1_chexing_linear);
		chexingView = (LinearLayout) findViewById(R.id.choosecar1_chexing_view);
		titleText = (TextView) findViewById(R.id.choosecar1_item_title);
		chexiScrollView = (ScrollView) findViewById(R.id.choosecar1_chexi_scrollview);
		itemLayout = (RelativeLayout) findViewById(R.id.choosecar1_item_lieanr);
		itemImage = (NetworkImageView) findViewById(R.id.choosecar1_item_imgv);
	}
	
	// 设置事件监听
	private void setListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		itemLayout.setOnClickListener(new CloseClickListener(this));
	}
	
	// 初始化数据
	private void loadData() {
		
		// 加载器
		inflater = LayoutInflater.from(this);
		
		// When the extra is missing, groupOn stays null and no series rows are added, yet the
		// activity still opens.
		groupOn = (GroupOnJson) getIntent().getSerializableExtra("SERIALLIST");
		
		if (groupOn != null) {
			
			populateSerials();
		}
	}
	
	// 渲染车系
	private void populateSerials() {
		
		List<ChexiJson> chexiList = groupOn.getSerialList();
    	if(chexiList!=null){
			// Rows are added in list order and chexiLayout gets no other children here, so child i
			// is series i, which CloseClickListener relies on through getChildAt.
			for (int i = 0; i < chexiList.size(); i++) {
				
				View view = inflater.inflate(R.layout.choosecar1_item, null);
				
				TextView serialTitle = (TextView) view.findViewById(R.id.choosecar1_item_title);
				NetworkImageView serialImage = (NetworkImageView) view.findViewById(R.id.choosecar1_item_imgv);
				
				ImageView closeImageView = (ImageView) view.findViewById(R.id.choosecar1_item_cancel_imgv);
				closeImageView.setVisibility(View.GONE);
				
				serialImage.setDefaultImageResId(R.drawable.image_bg_small);
				serialImage.setImageUrl(groupOn.getSerialList().get(i).getSerialImg(), ImageUtil.getImageLoader(this));
				serialTitle.setText(chexiList.get(i).getSerialName());
	
				view.setOnClickListener(new SerialItemClickListener(this, i));
				
				chexiLayout.addView(view);
			}
    	}
	}
	
	// 向下滑动车系列表
	final void slideChexiDown(int cHeight) {
		
		// cHeight is the tapped row's top in dp; zero, as for a row already at the top, needs no
		// shift, so the models open in place.
		if (cHeight != 0) {
			
			// 设置顶部偏移
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chexiScrollView.getLayoutParams();
			// A negative top margin moves the list up by the row's offset so that row lines up
			// with the top; for example, a row at 120 dp gets a margin of -120 dp.
			params.setMargins(0, AppUtils.dp2px(this, -cHeight), 0, 0);
			chexiScrollView.setLayoutParams(params);
			
			// chexiScrollView相对偏移
			TranslateAnimation chexiTranslateAnim = new TranslateAnimation(0, 0, (float) AppUtils.dp2px(this, cHeight), 0);
			chexiTranslateAnim.setDuration(300);
			chexiScrollView.startAnimation(chexiTranslateAnim);
			
			// chexingView相对偏移
			TranslateAnimation chexingTranslateAnim = new TranslateAnimation(0, 0, (float) AppUtils.dp2px(this, cHeight), 0);
			chexingTranslateAnim.setDuration(300);
			chexingView.startAnimation(chexingTranslateAnim);
		}
	}
	
	// 向上滑动车系列表
	final void slideChexiUp(int cHeight) {
		
		// With no offset there is nothing to animate back, so the model list is hidden at once.
		if (cHeight == 0) {
			
			chexingView.setVisibility(View.GONE);
			
		} else {
			
			// 设置顶部偏移
			RelativeLayout.LayoutParams chexiScrollParams = (RelativeLayout.LayoutParams) chexiScrollView.getLayoutParams();
			// Clearing the margin returns the series list to its natural place; the animation then
			// starts cHeight above it, so it appears to slide down.
			chexiScrollParams.setMargins(0, 0, 0, 0);
			chexiScrollView.setLayoutParams(chexiScrollParams);
			
			// chexiScrollView相对偏移
			TranslateAnimation chexiTranslateAnim = new TranslateAnimation(0, 0, (float) AppUtils.dp2px(this, -cHeight), 0);
			chexiTranslateAnim.setDuration(300);
			chexiScrollView.startAnimation(chexiTranslateAnim);

			// 设置顶部偏移
			RelativeLayout.LayoutParams chexingParams = (RelativeLayout.LayoutParams) chexingView.getLayoutParams();
			// chexingView is pushed down by the same offset and animated from above, so it travels
			// with the series list; its listener hides it when the 300 ms run ends.
			chexingParams.setMargins(0, AppUtils.dp2px(this, cHeight), 0, 0);
			chexingView.setLayoutParams(chexingParams);
			
			// chexingView相对偏移
			TranslateAnimation chexingTranslateAnim = new TranslateAnimation(0, 0, (float) AppUtils.dp2px(this, -cHeight), 0);
			chexingTranslateAnim.setDuration(300);
			chexingTranslateAnim.setAnimationListener(new SlideAnimationListener(this));
			
			chexingView.startAnimation(chexingTranslateAnim);
		}
	}
	
	// 增加车型列表
	@SuppressLint("ResourceAsColor")
	final void populateChexing(int index) {
		
		// Old model rows are removed first, so tapping another series replaces the list instead of
		// appending to it.
		chexingLayout.removeAllViews();
		
		itemImage.setDefaultImageResId(R.drawable.image_bg_small);
		itemImage.setImageUrl(groupOn.getSerialList().get(index).getSerialImg(), ImageUtil.getImageLoader(this));
		ChexiJson chexi = groupOn.getSerialList().get(index);
		titleText.setText(chexi.getSerialName());
		
		List<ChexingJson> chexingList = chexi.getCarList();
		// With no car list, the header still changes, but chexingView is neither reset nor shown.
		if(chexingList!=null){
			
				// A 10 dp full-width strip is added above the model rows.
				ImageView line = new ImageView(this);
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, AppUtils.dp2px(this, 10));
				line.setLayoutParams(layoutParams1);
				line.setBackgroundColor(Color.parseColor(""));
				chexingLayout.addView(line);
			
			
			for (int i = 0; i < chexingList.size(); i++) {
				
				View view = inflater.inflate(R.layout.choosecar1_chexing_item, null);
				
				TextView serialName = (TextView) view.findViewById(R.id.choosecar1_chexing_item_title_tv);
				TextView serialInfo = (TextView) view.findViewById(R.id.choosecar1_chexing_item_info_tv);
				TextView serialPrice = (TextView) view.findViewById(R.id.choosecar1_chexing_item_price_tv);
				ImageView line1 = (ImageView) view.findViewById(R.id.choosecar1_chexing_item_imgv);
				// The first row's divider is hidden because the strip added above already
				// separates it.
				if(i==0){
					line1.setVisibility(View.GONE);
				}
				
				ChexingJson item = chexingList.get(i);
				serialName.setText(item.getCarName());
				serialInfo.setText(item.getInfo());
				// The guide price becomes text wrapped in a SpannableStringBuilder so part of it
				// can be coloured; the span is set only when rightPosition is non-negative and
				// runs from index 4 up to it.
				String all=""+(item.getGuidePrice())+"";
				//设置部分字符颜色
				int rightPosition = all.indexOf("");
				
				SpannableStringBuilder builder = new SpannableStringBuilder(all);
				if(rightPosition>=0){
					// SPAN_EXCLUSIVE_EXCLUSIVE: 前后都不包括
					// SPAN_EXCLUSIVE_INCLUSIVE: 前面不包括, 后面包括
					// SPAN_INCLUSIVE_EXCLUSIVE: 前面包括, 后面不包括
					// SPAN_INCLUSIVE_INCLUSIVE: 前后都包括
					// 字体颜色
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
					builder.setSpan(colorSpan, 4, rightPosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				serialPrice.setText(builder);
				
				view.setOnClickListener(new ChexingItemClickListener(this, i));
				
				chexingLayout.addView(view);
			}

			// slideChexiUp leaves chexingView with a top margin, so it is cleared here before the
			// list is shown again.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chexingView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			chexingView.setLayoutParams(params);
			
			chexingView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// super is not called; finishWithResult finishes the activity itself, so the result is set
		// before closing.
		finishWithResult();
	}
	
	// 带结果返回上个页面
	final void finishWithResult() {
		
		Intent intent = new Intent();
		intent.putExtra("INDEXCHEXI", selectedChexi);
		intent.putExtra("INDEXCHEXING", selectedChexing);
		// Result code 101 and both indices, -1 for anything not chosen, go back to the caller; for
		// example, series 2 then model 0 returns INDEXCHEXI 2 and INDEXCHEXING 0.
		setResult(101 , intent);
		finish();
		
		// Called right after finish so the exit uses the slide-down animation instead of the
		// default one.
		overridePendingTransition(R.anim.slide_no_state, R.anim.slide_down_out);
	}

	static class BackClickListener implements View.OnClickListener {
		private final ChooseCarActivity1 activity;

		BackClickListener(ChooseCarActivity1 activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finishWithResult();
		}
	}

	/** 车系：列出它的车型，车系列表上移到这一项 */
	static class SerialItemClickListener implements View.OnClickListener {
		private final ChooseCarActivity1 activity;
		private final int index;

		SerialItemClickListener(ChooseCarActivity1 activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			activity.selectedChexi = index;
			activity.selectedChexing = -1;
			activity.populateChexing(index);
			// getTop is in pixels relative to chexiLayout; it is converted to dp because the slide
			// methods convert back with dp2px. The models are filled first, so the view being
			// animated already has its content.
			activity.slideChexiDown(AppUtils.px2dp(activity, v.getTop()));
		}
	}

	/** 车型列表顶部的车系：收起车型，车系列表回到原处 */
	static class CloseClickListener implements View.OnClickListener {
		private final ChooseCarActivity1 activity;

		CloseClickListener(ChooseCarActivity1 activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// getChildAt works because child order matches series order; with no series selected
			// the offset is 0 and the models are just hidden.
			View serial = activity.selectedChexi < 0 ? null : activity.chexiLayout.getChildAt(activity.selectedChexi);
			activity.slideChexiUp(serial == null ? 0 : AppUtils.px2dp(activity, serial.getTop()));
		}
	}

	/** 收起动画结束后隐藏车型列表 */
	static class SlideAnimationListener implements Animation.AnimationListener {
		private final ChooseCarActivity1 activity;

		SlideAnimationListener(ChooseCarActivity1 activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hiding only at the end lets the model list stay visible while it slides away.
			activity.chexingView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** 车型：带着所选车系、车型返回 */
	static class ChexingItemClickListener implements View.OnClickListener {
		private final ChooseCarActivity1 activity;
		private final int index;

		ChexingItemClickListener(ChooseCarActivity1 activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// index points into the car list of the series in selectedChexi, so the caller needs
			// both values to resolve it.
			activity.selectedChexing = index;
			activity.finishWithResult();
		}
	}
}
