/*
 * A ListView that pins the current section's header at the top while scrolling and lets the whole
 * list be dragged right to slide it away. onScroll asks the PinnedHeaderAdapter for the section of
 * the first visible row, builds or reuses that section's header, and measures it with the width
 * mode saved in onMeasure. It also computes an offset so that an approaching in-list header pushes
 * the pinned one up, and dispatchDraw paints the pinned header over the rows. A touch listener
 * moves the list on horizontal drags, hides it past 300 pixels, and switches an optional
 * MyViewPager's scrolling off and on so the two do not compete. PinnedItemClickListener turns flat
 * click positions into section or child clicks.
 */
package com.tortemex.ecargroupon.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;

public class ScrollPinnedHeaderListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * Holds only the outside listener; the list registers itself with super, and both scroll
	 * callbacks forward to this listener before doing their own work.
	 */
	private AbsListView.OnScrollListener scrollListener; //监听类
	private PinnedHeaderListView.PinnedHeaderAdapter pinnedAdapter; //适配器
	private View pinnedView; //除头外另一View
	/**
	 * Vertical shift of the pinned header in dispatchDraw, in the range from minus the header
	 * height to 0, for example -40 when an in-list header 60 tall sits at top 20.
	 */
	private float pinnedOffset; //除头外另一View的偏移
	/**
	 * Saved in onMeasure so layoutHeader can measure the pinned header with the same width mode
	 * the list was given.
	 */
	private int widthMode;
	private int heightMode;
	/**
	 * Virtual section seen by the previous onScroll; while it is unchanged, the current pinned
	 * view is offered back to the adapter for reuse.
	 */
	private int lastSection = 0;
	private boolean pinHeaders = false;
	private boolean back = false;
	/**
	 * Section last passed through obtainSectionView, used to decide whether a fresh layout is
	 * needed.
	 */
	private int lastPosition = 0;
	/**
	 * Height of the last in-list section header seen, used to clip the pinned header when it is
	 * drawn.
	 */
	private int headerHeight = 0;
	/**
	 * Set once a gesture is judged a horizontal drag and kept for the rest of that gesture.
	 */
	private boolean moved = false;
	/**
	 * Guards show and hide so each animation starts only on a real change of state.
	 */
	private boolean shown = false;
	private MyViewPager viewPager;
	private boolean hasViewPager = false;
	private Context context;
	/**
	 * Updated on every move so each move's delta is measured from the previous event, not from the
	 * first press.
	 */
	private int downX;
	private int downY;
	/**
	 * Raw point of the press, used for the 300 px hide distance and the 50 px tap test.
	 */
	private int startX;
	private int startY;
	/**
	 * Original horizontal bounds, restored when a drag snaps back.
	 */
	private int startLeft;
	private int startRight;
	/**
	 * Held per instance: addHeaderView or setHead on one list changes how item clicks are offset
	 * in that list only.
	 */
	private boolean head = false;//标识ListView中是否有添加了HeaderView
	private Animation slideInAnimation = null;
	private Animation slideOutAnimation = null;

	public ScrollPinnedHeaderListView(Context context)
	{
		super(context);
		this.context = context;
		setOnTouchListener(touchListener);
		// Calling super bypasses the overridden setter, which only stores an outside listener, so
		// the list itself receives the callbacks.
		super.setOnScrollListener(this);
		initAnimations(context);
	}

	public ScrollPinnedHeaderListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOnTouchListener(touchListener);
		super.setOnScrollListener(this);
		initAnimations(context);
	}

	public ScrollPinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		setOnTouchListener(touchListener);
		super.setOnScrollListener(this);
		initAnimations(context);
	}
	
	/**
	 * 重写addHeaderView
	 * @param view
	 */
	@Override
	public void addHeaderView(View view) {
		super.addHeaderView(view);
		// Makes PinnedItemClickListener subtract one from each click position.
		head = true;
	}
	
	/**
	 * 设置是否有HeaderView
	 * @param head
	 */
	public void setHead(boolean head){
		this.head = head;
	}

	/**
	 * 设置是否给悬浮的头设置背景
	 * @param flag
	 */
	public void setBack(boolean flag)
	{
		this.back = flag;
	}

	public void setPinHeaders(boolean flag)
	{
		this.pinHeaders = flag;
	}

	private void initAnimations(Context context)
	{
		slideOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_out);
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				// The view is hidden only after the slide-out ends, so the animation stays visible
				// while it plays.
				setVisibility(GONE);
			}
		});

		slideInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_in);
		slideInAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				setVisibility(VISIBLE);
			}
		});
	}

	private void setViewPagerScrollble(boolean able)
	{
		viewPager.setScrollble(able);
	}

	/**
	  * 传入外部的viewPager，横向滑动时控制其是否可以滚动
	  * @param viewPager
	  */
	public void setViewPager(MyViewPager viewPager)
	{
		// A null argument returns early and leaves any pager set earlier in place.
		if (viewPager == null || !(viewPager instanceof MyViewPager))
		{
			return;
		}

		this.viewPager = viewPager;
		this.hasViewPager = true;
	}

	public void setAdapter(ListAdapter adapter)
	{
		// Cleared so a header built from the previous adapter is not drawn.
		pinnedView = null;

		setOverScrollMode(OVER_SCROLL_NEVER);
		// The adapter must implement PinnedHeaderListView.PinnedHeaderAdapter, or this cast throws
		// ClassCastException.
		pinnedAdapter = (PinnedHeaderListView.PinnedHeaderAdapter) adapter;
		super.setAdapter(adapter);
	}

	/**
	 * 当ScrollPinnedHeaderListView滚动的时候，动态的给列表添加一个悬停在顶部的头
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// 先由外部的滑动监听来处理我们的事件
		if(this.scrollListener != null){
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// Nothing is pinned while the adapter is empty, pinning is off, or the list's own header
		// views are at the top; rows are set back to VISIBLE because the loop below may have
		// hidden one.
		if (pinnedAdapter == null || pinnedAdapter.getCount() == 0 || !pinHeaders
				|| firstVisibleItem < this.getHeaderViewsCount())
		{
			pinnedView = null;
			pinnedOffset = 0;
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i)
			{
				View v = getChildAt(i - firstVisibleItem);
				if (v != null)
				{
					v.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		//返回的position需要减去HeaderView的个数
		int pos = firstVisibleItem - this.getHeaderViewsCount();
		
		// Adapter positions exclude header views, so the section is looked up from pos; its
		// virtual section decides whether the old pinned view can be recycled.
		int section = pinnedAdapter.getGroupPosition(pos);
		int virtualSection = pinnedAdapter.getVirtualSection(section);
		pinnedView = obtainSectionView(section, lastSection == virtualSection ? pinnedView : null);
		if(ScrollPinnedHeaderListView.this.back){
			// When setBack is on, a background is applied so rows do not show through the pinned
			// header.
			pinnedView.setBackgroundResource(R.drawable.aaa);
		}
		layoutHeader(pinnedView);
		lastSection = virtualSection;

		pinnedOffset = 0;
		// Scans the visible adapter positions, with child index i - pos. A section header whose
		// top lies between 0 and its height pushes the pinned header up by setting the offset to
		// top minus height. For example, height 60 and top 20 gives -40. A header that has
		// scrolled above the top is hidden because the pinned copy covers it.
		for (int i = pos; i < pos + visibleItemCount; ++i)
		{
			if (pinnedAdapter.isSectionHeader(i))
			{
				View v = getChildAt(i - pos);
				headerHeight = v.getHeight();
				float offset = v.getTop();

				float height = v.getMeasuredHeight();
				
				v.setVisibility(View.VISIBLE);
				if (height >= offset && offset >= 0)
				{
					pinnedOffset = offset - v.getHeight();
				}
				else if (offset < 0)
				{
					v.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Forces dispatchDraw to repaint the pinned header at its new offset.
		invalidate();
	}

	public void hide()
	{
		if (shown)
		{
			shown = false;
			// Scrolling is handed back to the pager when the list slides out.
			if (hasViewPager)
			{
				setViewPagerScrollble(true);
			}
			startAnimation(slideOutAnimation);
		}
	}

	public void show()
	{
		if (!shown)
		{
			shown = true;
			startAnimation(slideInAnimation);
		}
	}

	public boolean isHeaderShown()
	{
		return shown;
	}

	/**
	 * 重写OnScrollListener的方法
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// 先由外部的滑动监听来处理我们的事件
		if(this.scrollListener != null){
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
		
		// While the list scrolls, the touch listener is removed so a vertical fling is not read as
		// a drag. When scrolling stops, the listener is restored and, unless a horizontal drag is
		// under way, the pager may scroll again.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			setOnTouchListener(touchListener);
			if (!moved)
			{
				if (hasViewPager)
				{
					setViewPagerScrollble(true);
				}
			}
		}
		else
		{
			setOnTouchListener(null);
		}
		
	}

	private View obtainSectionView(int section, View recycle)
	{
		// Layout is redone when the section differs from the last laid-out one or when the adapter
		// gets no view to recycle.
		boolean needLayout = section != lastPosition || recycle == null;

		View view = pinnedAdapter.getSectionHeaderView(section, recycle, this);

		if (needLayout)
		{
			layoutHeader(view);
			lastPosition = section;
		}
		return view;
	}

	private void layoutHeader(View header)
	{
		// Measuring is skipped unless the header has asked for layout, so a reused header keeps
		// its size.
		if (header.isLayoutRequested())
		{
			int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
			
			ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
			int heightSpec = 0;

			// A positive fixed height in the layout params is measured exactly; otherwise
			// UNSPECIFIED lets the header take its natural height.
			if(layoutParams != null && layoutParams.height > 0)
			{
				heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			
			// Failures are only printed, and the header keeps its previous size.
			try {
			
				header.measure(widthSpec, heightSpec);
				header.layout(0, 0, header.getMeasuredWidth(),
						header.getMeasuredHeight());
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Drawing after the children keeps the pinned header on top of the rows.
		super.dispatchDraw(canvas);
		if (pinnedAdapter != null && pinHeaders && pinnedView != null)
		{
			int saveCount = canvas.save();
			canvas.translate(0, pinnedOffset);
			canvas.clipRect(0, 0, getWidth(), headerHeight); // needed
																// to
																// make
																// sure
																// our
																// header
																// is
																// not
																// overdrawn
																// by
																// list
																// items
			pinnedView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * 手动设置滑动监听
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener)
	{
		// Does not register with super, so the list keeps receiving the scroll callbacks and
		// forwards them here.
		scrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMode = MeasureSpec.getMode(widthMeasureSpec);
		this.heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}
	
	public void setOnItemClickListener(PinnedItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}
	
	@Instrumented
	public abstract static class PinnedItemClickListener implements android.widget.AdapterView.OnItemClickListener {          
       
        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
        
        public abstract void onChildItemClick(AdapterView<?> adapterView, View view, int section, int childPosition, long id);
        
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			CrashTrail.getInstance().onItemClickEnter(view, position, ScrollPinnedHeaderListView.class);
			if(adapterView instanceof ScrollPinnedHeaderListView && ((ScrollPinnedHeaderListView) adapterView).head){
				position--;
			}
			SectionedListAdapter adapter;
			// ListView wraps the adapter in HeaderViewListAdapter when header views exist, so the
			// inner adapter is unwrapped; either way it must be a SectionedListAdapter.
			if(adapterView.getAdapter().getClass().equals(HeaderViewListAdapter.class)){
				adapter = (SectionedListAdapter)((HeaderViewListAdapter)adapterView.getAdapter()).getWrappedAdapter();
			} else {
				adapter = (SectionedListAdapter)adapterView.getAdapter();
			}
			
			int section = adapter.getGroupPosition(position);
			int childPosition = adapter.getChildPosition(position);
			
			// A child position of -1 marks the row as a section header.
			if(childPosition == -1){
				this.onSectionClick(adapterView, view, section, id);
			} else {
				this.onChildItemClick(adapterView, view, section, childPosition, id);
			}
		}
    }
	
	public View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			boolean flag = false;
			// On press, the start point and bounds are recorded, and the pager is stopped so it
			// cannot take the drag.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				moved = false;
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();

				startX = (int) event.getRawX();
				startY = (int) event.getRawY();

				startLeft = v.getLeft();
				startRight = v.getRight();

				if (hasViewPager)
				{
					setViewPagerScrollble(false);
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				int moveX = (int) (event.getRawX() - downX);
				int moveY = (int) (event.getRawY() - downY);
				// A drag counts as horizontal once |dx| exceeds |dy| by more than 5 px, for
				// example dx 10 and dy 3. Until then false is returned so the list can scroll
				// vertically.
				if (Math.abs(moveX) - 5 > Math.abs(moveY) || moved)
				{
					moved = true;
				}
				else
				{
					return flag;
				}

				// Only rightward movement shifts the list, and it never goes left of its original
				// position.
				if (event.getRawX() > startX)
				{
					if (v.getLeft() + moveX <= startLeft)
					{
						v.layout(startLeft, v.getTop(), startRight, v.getBottom());
					}
					else
					{
						v.layout(v.getLeft() + moveX, v.getTop(), (v.getRight() + moveX), v.getBottom());
					}
				}
				else
				{
					v.layout(startLeft, v.getTop(), startRight, v.getBottom());
				}

				setOnScrollListener(scrollListener);
				
				// Resetting the reference point makes the next move's delta incremental.
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();

			}
			else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
			{
				if (hasViewPager)
				{
					setViewPagerScrollble(true);
				}

				// A release more than 300 px right of the press hides the list; otherwise the list
				// snaps back.
				if (event.getRawX() - startX > 300)
				{
					hide();
				}
				else
				{
					v.layout(startLeft, v.getTop(), startRight, v.getBottom());
				}
				// A release within 50 px of the press in both axes without a drag returns false,
				// so normal item clicks proceed; other gestures are consumed.
				if (((int) event.getRawX() < (startX + 50)) && ((int) event.getRawX() > (startX - 50)) && (event.getRawY() < (startY + 50)) && (event
				      .getRawY() > (startY - 50)) && !moved)
				{
					return flag;
				}
				moved = false;
			}
			return true;
		}
	};

}
