/*
 * Two-level picker that takes a CuxiaoGroupOnInfoBean.DataBean from the "list" extra. It builds
 * one inflated row per brand into carListOne, and a tap either returns at once or opens a
 * second-level panel listing that brand's series. Brand taps record selectedOneIndex, and series
 * taps return it together with the tapped position as ONEINDEX and TWOINDEX. The scroll listener
 * keeps scrollY current, so the slide distance computed on a brand tap can subtract the scrolled
 * amount. showSecondLevel and hideSecondLevel both read the offset stored by the most recent brand
 * tap.
 */
package com.tortemex.ecargroupon.home.signup.cuxiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.DistanceScrollView;
import com.tortemex.ecargroupon.beans.sianup.CuxiaoGroupOnInfoBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CuxiaoChooseCarActivity1 extends AppCompatActivity
{
	/** 滚动视图 */
	private DistanceScrollView scrollView;
	/** 一级目录容器 */
	private LinearLayout carListOne;
	/** 二级目录容器 */
	private LinearLayout carListTwo;
	/** 返回按钮 */
	private RelativeLayout toolbarBackLayout;
	/** 标题栏文字 */
	private TextView titleTv;
	/** 二级目录ListView */
	private ListView carSerialsListView;
	/** listview的适配器 */
	private SerialAdapter adapter;
	/** 二级目录对应图标 */
	private ImageView brandImageView;
	/** 二级目录对应标题 */
	private TextView brandTitleView;
	/** 品牌列表 */
	private List<CuxiaoGroupOnInfoBean.DataBean.SeriallistBean> seriesList;
	/** 当前品牌的车系列表 */
	private List<CuxiaoGroupOnInfoBean.DataBean.SeriallistBean.SerialsBean> serialsList;
	/** 选中的序号 */
	private int selectedOneIndex;

	/** 二级目录动画位移 */
	private int offset;
	/** 竖直方向滚动高度 */
	private int scrollY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_choose_car1);
		bindViews();
		setListeners();
		initData();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void bindViews()
	{
		toolbarBackLayout = (RelativeLayout) findViewById(R.id.toolbar_back_rela);
		titleTv = (TextView) findViewById(R.id.toolbar_title_tv);
		scrollView = (DistanceScrollView) findViewById(R.id.activity_choose_car_scroll);
		carListOne = (LinearLayout) findViewById(R.id.activity_choose_car_list_one);
		carListTwo = (LinearLayout) findViewById(R.id.activity_choose_car_list_two);
		carSerialsListView = (ListView) findViewById(R.id.activity_choose_car_list_two_listview);
		brandImageView = (ImageView) findViewById(R.id.activity_choose_car_list_two_img);
		brandTitleView = (TextView) findViewById(R.id.activity_choose_car_list_two_title);
	}

	/**
	 * 设置监听.
	 */
	private void setListeners()
	{
		toolbarBackLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CrashTrail.getInstance().onClickEventEnter(v, CuxiaoChooseCarActivity1.class);
				finish();
			}
		});

		findViewById(R.id.activity_choose_car_list_remove_view).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CrashTrail.getInstance().onClickEventEnter(v, CuxiaoChooseCarActivity1.class);
				hideSecondLevel();
			}
		});

		carSerialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CrashTrail.getInstance().onItemClickEnter(view, position, CuxiaoChooseCarActivity1.class);
				Intent intent = new Intent();
				// The position here is an index into the selected brand's serials list, not into
				// the brand list.
				intent.putExtra("ONEINDEX", selectedOneIndex);
				intent.putExtra("TWOINDEX", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		scrollView.setScrollViewListener(new DistanceScrollView.ScrollListener()
		{
			@Override
			public void onScrollChanged(int x, int y, int oldX, int oldY)
			{
				// Only the y value is kept, since the panels slide vertically.
				scrollY = y;
			}
		});
	}

	private void initData()
	{
		titleTv.setText(getString(R.string.choose_car));

		// The extra must be a serialized DataBean; its seriallist sets both the number and the
		// order of brand rows, so ONEINDEX indexes this list.
		seriesList = ((CuxiaoGroupOnInfoBean.DataBean) getIntent().getSerializableExtra("list")).getSeriallist();
		for (int i = 0; i < seriesList.size(); i++)
		{
			carListOne.addView(createBrandItem(i));
		}

		adapter = new SerialAdapter();
		carSerialsListView.setAdapter(adapter);
	}

	/**
	 * Treated as the height of one brand row in dp when estimating how far down a tapped row sits.
	 */
	private final int HEIGHT_ITEM = 59;

	/**
	 * 创建品牌的item
	 * @param position 坐标
	 * @return 根据坐标返回相应的item
	 */
	private View createBrandItem(final int position)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.item_choose_car_ituan1, null);
		final ImageView arrowImage = (ImageView)view.findViewById(R.id.item_choose_car_ituan1_title_jiantou_imgv);
		ImageView brandImage = (ImageView)view.findViewById(R.id.item_choose_car_ituan1_imgv);
		ImageLoader.loadImage(this, seriesList.get(position).getBrandlogo(), brandImage);
		TextView title = (TextView)view.findViewById(R.id.item_choose_car_ituan1_title_tv);
		title.setText(seriesList.get(position).getBrandname());
		final String type=seriesList.get(position).getType();
		// A brand of type "1" has no second level, so its arrow is hidden. The isEmpty check keeps
		// equals off a null type.
		if (!TextUtils.isEmpty(type)&&type.equals("1"))
		{
			arrowImage.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CrashTrail.getInstance().onClickEventEnter(v, CuxiaoChooseCarActivity1.class);
				// Recorded before the type check, so a brand of any other type (null, empty or
				// unknown) still updates the index but does nothing else.
				selectedOneIndex = position;
				if (!TextUtils.isEmpty(type)&&type.equals("1"))
				{
					Intent intent=new Intent();
					intent.putExtra("ONEINDEX",selectedOneIndex);
					// -1 tells the caller that a brand was chosen with no series.
					intent.putExtra("TWOINDEX",-1);
					setResult(RESULT_OK,intent);
					finish();
				}
				else if (!TextUtils.isEmpty(type)&&type.equals("2"))
				{
					carListTwo.setVisibility(View.VISIBLE);

					// The adapter now holds this brand's list, and notifyDataSetChanged on the
					// next lines redraws the panel for it.
					serialsList = seriesList.get(position).getSerials();
					adapter.setSerials(serialsList);
					adapter.notifyDataSetChanged();
					ImageLoader.loadImage(CuxiaoChooseCarActivity1.this, seriesList.get(position).getBrandlogo(),
							brandImageView);
					brandTitleView.setText(seriesList.get(position).getBrandname());

					// 减去已滚动的距离
					offset = HEIGHT_ITEM *position
							- AppUtils.px2dp(CuxiaoChooseCarActivity1.this, scrollY);

					showSecondLevel();
				}

			}
		});
		return view;
	}


	private void showSecondLevel()
	{
		// An offset of 0 (first row, no scroll) skips the animation. The panel was already made
		// visible, so it simply appears.
		if (offset != 0)
		{
			TranslateAnimation animationTwoTranslateUp =
					new TranslateAnimation(0, 0, AppUtils.dp2px(this, (float) offset), 0);
			animationTwoTranslateUp.setDuration(300);
			// The panel moves up from the row's position while the brand list moves up by the same
			// distance, so the two appear to slide together. A TranslateAnimation without
			// fill-after moves only the drawing, and the views return to their laid-out places
			// when it ends.
			carListTwo.startAnimation(animationTwoTranslateUp);

			TranslateAnimation animationOneTranslateUp = new TranslateAnimation(0, 0, 0,
					0 - AppUtils.dp2px(this, (float) offset));
			animationOneTranslateUp.setDuration(300);
			carListOne.startAnimation(animationOneTranslateUp);
		}
	}

	private void hideSecondLevel()
	{
		// With no offset there is nothing to reverse, so the panel is hidden immediately.
		if (offset == 0)
		{
			carListTwo.setVisibility(View.GONE);
		}
		else
		{
			TranslateAnimation animationOneTranslateDown = new TranslateAnimation(0, 0, -AppUtils.dp2px(this, (float) offset), 0);
			animationOneTranslateDown.setDuration(300);
			carListOne.startAnimation(animationOneTranslateDown);
			TranslateAnimation animationTwoTranslateDown = new TranslateAnimation(0, 0, 0,
					AppUtils.dp2px(this, (float) offset));
			animationTwoTranslateDown.setDuration(300);

			animationTwoTranslateDown.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{}

				@Override
				public void onAnimationRepeat(Animation animation)
				{}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Hiding waits for the end of the slide so the panel stays drawn while it
					// moves down.
					carListTwo.setVisibility(View.GONE);
				}
			});
			carListTwo.startAnimation(animationTwoTranslateDown);
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause()
	{
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume()
	{
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	public void onStart()
	{
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityInfo.stopActivity();
	}

	/**
	 * Backs the series ListView and starts with an empty list, so the panel shows no rows until a
	 * brand of type "2" is tapped. setSerials only swaps the reference, and the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	private class SerialAdapter extends BaseAdapter
	{
		private List<CuxiaoGroupOnInfoBean.DataBean.SeriallistBean.SerialsBean> serials = new ArrayList<CuxiaoGroupOnInfoBean.DataBean.SeriallistBean.SerialsBean>();

		private void setSerials(List<CuxiaoGroupOnInfoBean.DataBean.SeriallistBean.SerialsBean> serials)
		{
			this.serials = serials;
		}

		@Override
		public int getCount()
		{
			return serials.size();
		}

		@Override
		public Object getItem(int position)
		{
			return serials.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Rows are inflated once and reused through the ViewHolder stored in the tag. The logo
			// and name below are set on every call, so a reused row never shows another series.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CuxiaoChooseCarActivity1.this)
						.inflate(R.layout.item_choose_car_ituan2, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_choose_car_ituan2_imgv);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_choose_car_ituan2_title_tv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			ImageLoader.loadImage(CuxiaoChooseCarActivity1.this, serials.get(position).getSeriallogo(),
					holder.imageView);
			holder.titleView.setText(serials.get(position).getSerialname());

			return convertView;
		}

		private class ViewHolder
		{
			private ImageView imageView;
			private TextView titleView;
		}
	}
}
