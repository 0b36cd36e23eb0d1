package com.tortemex.ecargroupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.fastjson.model.CarBrandJson;
import com.tortemex.ecargroupon.fastjson.model.GroupOnJson;
import com.tortemex.ecargroupon.fastjson.model.JoinJson;
import com.tortemex.ecargroupon.fastjson.model.PreferentialJson;
import com.tortemex.ecargroupon.my.LoginActivity;
import com.tortemex.ecargroupon.request.HttpRequest;
import com.tortemex.ecargroupon.request.HttpStatus;
import com.tortemex.ecargroupon.request.ICallback;
import com.tortemex.ecargroupon.net.ApiUrls;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonUtil;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;
import com.tortemex.ecargroupon.util.ImageUtil;
import com.tortemex.ecargroupon.util.ProgressHelper;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.view.AutoTextView;
import com.tortemex.ecargroupon.View.NoScrollGridView;
import com.tortemex.ecargroupon.choosecar.ChooseCarActivity1;
import com.tortemex.ecargroupon.persondetail.MessageBoxActivity;
import com.tortemex.ecargroupon.signup.GroupOnDetails;
import com.tortemex.ecargroupon.xlistview.XListView;
import com.tortemex.ecargroupon.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Brand filter grid plus a paged list of group-buys with per-row name/phone inputs. Countdowns
 * tick once a second while the fragment is resumed.
 */
public class JoinFragment extends BaseFragment {
	private XListView listView;
	private ImageView rightImageView;
	private GroupListAdapter groupAdapter;
	private BrandAdapter brandAdapter;

	JoinHandler handler;
	/** 团购列表 */
	List<GroupOnJson> groupList;
	/** 品牌 */
	List<CarBrandJson> brandList;
	/** 输入的姓名 */
	Map<Integer, String> nameInputs;
	/** 输入的手机号 */
	Map<Integer, String> telInputs;
	/** 选中的品牌ID */
	String brandId;
	JoinJson joinJson;
	EditText nameEdit;
	EditText telEdit;
	LinearLayout headerLayout;
	/** 定时器 */
	private Timer timer;
	private TimerTask timerTask;
	/** 结束时间的控件 */
	private Map<Integer, TextView> endTimeViews;

	int firstVisible = 0, visibleCount = 0;
	String keyword = "";// 关键字
	String userId = "";// 用户ID
	int page = 1;// 默认第一页

	/** 焦点的位置 */
	int focusedPosition = -1;
	/** 品牌选中的位置 */
	int selectedBrandIndex = 0;
	/** 当前定位的城市 */
	private String city = "110000";
	private boolean hasMore = true;
	/** 未读消息标记 */
	int unreadFlag = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_join, container, false);
		initViews(view);
		initListeners();
		initData();
		return view;
	}

	private void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.join_listview);
		rightImageView = (ImageView) view.findViewById(R.id.join_right_imgv);
	}

	private void initListeners() {
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refresh header and the brand grid sit above the groupons, so position - 2 is
				// the index into groupList.
				if (position - 2 >= 0) {
					Intent intent = new Intent(getActivity(),
							GroupOnDetails.class);
					intent.putExtra("GROUPONID",
							groupList.get(position - 2).getGrouponid());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
				visibleCount = visibleItemCount;
			}
		});
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, so the handler clears all lists before adding the
				// new results.
				page = 1;
				loadGroupons();
			}

			@Override
			public void onLoadMore() {
				// Load-more only advances the page. The handler appends results because page is no
				// longer 1.
				page++;
				loadGroupons();
			}
		});
		rightImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserSession.isLoggedIn(getActivity())) {
					// Both branches use request code 99 on the host activity, not on this
					// fragment, so this fragment's onActivityResult does not receive these
					// results.
					getActivity().startActivityForResult(new Intent(getActivity(), MessageBoxActivity.class), 99);
				}else {
					getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 99);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
	}

	private void initData() {
		loadUserId();
		// Set before the first load so the initial request carries the stored city.
		city = CommonUtil.getCity(getActivity());
		groupList = new ArrayList<GroupOnJson>();
		brandList = new ArrayList<CarBrandJson>();
		endTimeViews = new HashMap<Integer, TextView>();
		nameInputs = new HashMap<Integer, String>();
		telInputs = new HashMap<Integer, String>();
		handler = new JoinHandler();
		brandAdapter = new BrandAdapter();
		groupAdapter = new GroupListAdapter();
		listView.setAdapter(groupAdapter);
		// Load-more stays off until a non-empty page arrives (see handler case 0).
		listView.setPullLoadEnable(false);
		ProgressDialog.show(getActivity());
		loadGroupons();
	}

	private void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.formatClockTime(System
				.currentTimeMillis()));
	}

	/**
	 * The null check keeps at most one Timer alive. run() executes on the Timer thread, so it only
	 * posts message 1 and the handler updates the views on the main thread. The first tick fires
	 * at once, then every 1000 ms.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
			timer.schedule(timerTask, 0, 1000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again. Nulling it lets startTimer build a fresh one on
	 * the next resume.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** 加载团购列表 */
	final void loadGroupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("p", String.valueOf(page));
		// A null city or brandId is left out of the request, which is how the "全部品牌" entry (null
		// id) requests all brands.
		if (city != null) {
			params.put("city", city);
		}
		if (brandId != null) {
			params.put("brandId", brandId);
		}
		com.tortemex.ecargroupon.request.HttpRequest.request(
				getActivity(),
				ApiUrls.GROUPON_LIST, params, handler, true,
				new ICallback() {

					@Override
					public void onResult(Message message) {
						// On success the parsed result is kept in joinJson and the message is
						// relabelled 0 for the handler's load branch. The listed failures are
						// forwarded unchanged, and the handler's failure cases are -101 and -102.
						// Any other status is dropped.
						switch (message.what) {
						case HttpStatus.STATUS_RESULT_SUCCESS:
							joinJson = (JoinJson) message.obj;
							message.what = 0;
							handler.sendMessage(message);
							break;
						case HttpStatus.STATUS_RESULT_ERROR:
						case HttpStatus.STATUS_PARSE_ERROR:
						case HttpStatus.STATUS_INTERNAL_ERROR:
						case HttpStatus.STATUS_CLIENT_ERROR:
							if (page > 1) page--;
							handler.sendMessage(message);
							break;
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// destroy timer
		stopTimer();
	}

	/**
	 * Row 0 is always the brand grid. Rows 1..n map to groupList[row - 1].
	 */
	class GroupListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;

		private GroupListAdapter() {
			this.inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// The extra 1 is the brand grid row, so the count is 1 even when groupList is empty.
			return groupList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TYPE_HEADER : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if (type == TYPE_HEADER) {
				GridHolder holder;
				if (convertView == null) {
					holder = new GridHolder();
					convertView = this.inflater.inflate(
							R.layout.join_gridview_item, null);
					holder.gridView = (NoScrollGridView) convertView
							.findViewById(R.id.join_gridview);
					holder.gridView.setAdapter(brandAdapter);
					convertView.setTag(holder);
				} else {
					holder = (GridHolder) convertView.getTag();
				}
				// The click listener is set again on every bind, whether or not the view was
				// recycled.
				holder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Choosing a brand resets to page 1, so the handler rebuilds the
								// brand list with "全部品牌" at index 0 again.
								selectedBrandIndex = position;
								brandId = brandList.get(position).getBrandid();
								page = 1;
								brandAdapter.notifyDataSetChanged();
								ProgressDialog.show(getActivity());
								loadGroupons();
							}
						});
			} else if (type == TYPE_ITEM) {
				int groupIdx = position - 1;
				GroupItemHolder holder;
				if (convertView == null) {
					holder = new GroupItemHolder();
					convertView = this.inflater.inflate(
							R.layout.home_item_group, null);
					holder.nameEdit = (EditText) convertView
							.findViewById(R.id.quick_signup_name_et);
					holder.signupButton = (Button) convertView
							.findViewById(R.id.quick_signup_btn);
					holder.image = (NetworkImageView) convertView
							.findViewById(R.id.home_item_group1_imgv);
					holder.telEdit = (EditText) convertView
							.findViewById(R.id.quick_signup_tel_et);
					holder.progressLayout = (RelativeLayout) convertView
							.findViewById(R.id.home_item_group1_progress_linear);
					holder.countText = (TextView) convertView
							.findViewById(R.id.home_item_group1_count_tv);
					holder.chexingText = (TextView) convertView
							.findViewById(R.id.home_item_group1_chexing_tv);
					holder.chexingImage = (ImageView) convertView
							.findViewById(R.id.home_item_group1_chexing_imgv);
					holder.chexingLayout = (RelativeLayout) convertView
							.findViewById(R.id.home_item_group1_chexing_linear);
					holder.titleText = (TextView) convertView
							.findViewById(R.id.home_item_group1_title_tv);
					holder.timeText = (TextView) convertView
							.findViewById(R.id.home_item_group1_time_tv);
					holder.preferentialView = (AutoTextView) convertView
							.findViewById(R.id.home_item_group1_preferential_linear);
					holder.itemLayout = (LinearLayout) convertView
							.findViewById(R.id.home_item_group1);
					holder.timeLayout = (LinearLayout) convertView
							.findViewById(R.id.home_item_group1_time_linear);
					holder.progressInclude = convertView
							.findViewById(R.id.home_item_group1_progress_include);
					holder.chexingArrow = (ImageView) convertView
							.findViewById(R.id.home_item_group1_chexing_jiantou_imgv);
					holder.bottomImage = (ImageView) convertView
							.findViewById(R.id.home_item_group_bottom_imgv);
					// Image height is width * 360 / 750 in integer math. For a 1080 px wide screen
					// that gives 518 px.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getDisplayMetrics(getActivity()).widthPixels * 360 / 750);
					holder.image.setLayoutParams(params);
					// Alpha 102 of 255 makes the countdown background about 40% opaque.
					holder.timeLayout.getBackground().setAlpha(102);
					convertView.setTag(holder);
				} else {
					holder = (GroupItemHolder) convertView.getTag();
				}

				GroupOnJson json = groupList.get(groupIdx);

				ProgressHelper helper = new ProgressHelper(getActivity(), 6);
				// A null stage skips the progress update, so a recycled row keeps the previous
				// row's progress state. parseInt throws on a non-numeric stage.
				if (json.getStage() != null) {
					helper.showProgress(holder.progressLayout, holder.progressInclude,
							Integer.parseInt(json.getStage()));
				}
				holder.image
						.setDefaultImageResId(R.drawable.home_image_bg);
				holder.image.setImageUrl(json.getIcon(),
						ImageUtil.getImageLoader(getActivity()));
				// Both indexes must be set (not -1) to show a car name. Otherwise the row shows
				// the "选择车型" prompt.
				if (json.getIndexChexi() != -1 && json.getIndexChexing() != -1) {
					holder.chexingArrow.setVisibility(View.VISIBLE);
					holder.chexingImage.setVisibility(View.GONE);
					holder.chexingText.setText(json.getSerialList()
							.get(json.getIndexChexi()).getCarList()
							.get(json.getIndexChexing()).getCarName());
				} else {
					holder.chexingArrow.setVisibility(View.GONE);
					holder.chexingImage.setVisibility(View.VISIBLE);
					holder.chexingText.setText("选择车型");
				}
				holder.titleText.setText(json.getGrouponname());
				holder.countText
						.setText(CommonUtil.formatCountText(getActivity(), json.getNumber() + "人报名"));
				// Typed text is kept per group index in maps because row views are recycled. A
				// missing entry yields null, which clears the field.
				holder.nameEdit.setText(nameInputs.get(groupIdx));
				holder.telEdit.setText(telInputs.get(groupIdx));
				holder.timeText.setText(DateUtil.formatCountdown(Long
						.parseLong(json.getEndDate())));
				// Records the view showing this index's countdown so the timer tick can update it
				// without rebinding.
				endTimeViews.put(groupIdx, holder.timeText);
				setPreferentialTags(holder.preferentialView, groupIdx);
				bindItemListeners(groupIdx, holder);
				// The end marker shows only on the last row, and only after a page came back
				// empty.
				if (groupList.size() == groupIdx + 1 && hasMore == false) {
					holder.bottomImage.setVisibility(View.VISIBLE);
				} else {
					holder.bottomImage.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	private void setPreferentialTags(AutoTextView view, int position) {
		List<PreferentialJson> tags = groupList.get(position)
				.getPreferential();
		// An empty tag list hides the view. A null list would throw here.
		if (tags.size() > 0) {
			view.setVisibility(View.VISIBLE);
			view.setTags(tags);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private void bindItemListeners(final int position,
			final GroupItemHolder holder) {

		holder.signupButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: name filled, then logged in, then car chosen. A failed
				// login check returns before the keyboard is hidden.
				if (holder.nameEdit.getText().toString().length() == 0) {
					Toast.makeText(getActivity(), "请填写您的真实姓名", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (UserSession.isLoggedIn(getActivity()) == false) {
						getActivity().startActivityForResult(
								new Intent(getActivity(), LoginActivity.class), 99);
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						return;
					}

					if (groupList.get(position).getIndexChexi() == -1
							|| groupList.get(position).getIndexChexing() == -1) {
						Toast.makeText(getActivity(), "请填写您的车型",
								Toast.LENGTH_SHORT).show();
					}
				}
				hideKeyboard();
			}
		});

		holder.nameEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus goes to the list before the field so the EditText can take focus inside
				// the ListView row.
				if (listView.requestFocus() == false) {
					listView.requestFocus();
					listView.requestFocusFromTouch();
				}
				// Remembered so a rebind of this row restores focus to its field.
				focusedPosition = position;
				holder.nameEdit.setFocusableInTouchMode(true);
				holder.nameEdit.requestFocus();
				holder.nameEdit.setSelection(holder.nameEdit.getText().length());
				return false;
			}
		});
		holder.nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				nameInputs.put(position, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Focus is cleared on every bind and given back only to the row at focusedPosition, so a
		// recycled view does not keep another row's focus.
		holder.nameEdit.clearFocus();
		if (focusedPosition != -1 && focusedPosition == position) {
			holder.nameEdit.requestFocus();
			holder.nameEdit.setFocusableInTouchMode(true);
			holder.nameEdit.setSelection(holder.nameEdit.getText().length());
		}

		holder.telEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (listView.requestFocus() == false) {
					listView.requestFocus();
					listView.requestFocusFromTouch();
				}
				focusedPosition = position;
				holder.telEdit.setFocusableInTouchMode(true);
				holder.telEdit.requestFocus();
				holder.telEdit.setSelection(holder.telEdit.getText().length());
				return false;
			}
		});
		holder.telEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				telInputs.put(position, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same focus restore as the name field. The tel field is handled last, so it ends up
		// holding focus when both are restored.
		holder.telEdit.clearFocus();
		if (focusedPosition != -1 && focusedPosition == position) {
			holder.telEdit.requestFocus();
			holder.telEdit.setFocusableInTouchMode(true);
			holder.telEdit.setSelection(holder.telEdit.getText().length());
		}

		holder.chexingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 记住所选条目，返回结果时据此设置车型
				focusedPosition = position;
				Intent intent = new Intent(getActivity(), ChooseCarActivity1.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SERIALLIST", groupList
						.get(position));
				// The current indexes go along; -1 means nothing chosen yet.
				bundle.putInt("INDEXCHEXI", groupList
						.get(position).getIndexChexi());
				bundle.putInt("INDEXCHEXING", groupList
						.get(position).getIndexChexing());
				intent.putExtras(bundle);
				startActivityForResult(intent, 99);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
	}

	class GroupItemHolder {
		NetworkImageView image;
		RelativeLayout chexingLayout;
		TextView titleText;
		TextView timeText;
		TextView countText;
		TextView chexingText;
		ImageView chexingImage;
		ImageView chexingArrow;
		ImageView bottomImage;
		EditText nameEdit;
		EditText telEdit;
		Button signupButton;
		View progressInclude;
		RelativeLayout progressLayout;
		LinearLayout itemLayout;
		LinearLayout timeLayout;
		AutoTextView preferentialView;
	}

	private class GridHolder {
		NoScrollGridView gridView;
	}

	/**
	 * Runs on the main thread. what codes: 0 loaded data, -101/-102 failure, 1 timer tick, 2
	 * unread flag ready.
	 */
	class JoinHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 加载数据
				// Page 1 replaces everything, including typed inputs. Later pages append groupons
				// and also append the returned brands after the existing ones.
				if (page == 1) {// 清空
					ProgressDialog.dismiss();
					brandList.clear();
					groupList.clear();
					nameInputs.clear();
					telInputs.clear();
					// The placeholder with a null id sits at index 0, matching the default
					// selectedBrandIndex 0 and leaving brandId out of requests.
					CarBrandJson brandJson = new CarBrandJson();
					brandJson.setBrandid(null);
					brandJson.setBrandname("全部品牌");
					brandList.add(brandJson);
				}
				for (int i = 0; i < joinJson.getBrandlist().size(); i++) {
					brandList.add(joinJson.getBrandlist().get(i));
				}
				for (int i = 0; i < joinJson.getGrouponlist().size(); i++) {
					groupList.add(joinJson.getGrouponlist().get(i));
				}
				brandAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				onLoadComplete();
				// Any non-empty page keeps load-more enabled. An empty page ends paging, and the
				// toast shows only when it is not the first page.
				if (joinJson.getGrouponlist().size() > 0) {
					listView.setPullLoadEnable(true);
					hasMore = true;
				} else {
					listView.setPullLoadEnable(false);
					hasMore = false;
					if (page != 1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "已经到底了", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Starts the countdown after the first data arrives. startTimer ignores the call
				// if a timer is already running.
				startTimer();
				break;
			case -101:// 失败
			case -102:
				ProgressDialog.dismiss();
				// arg1 10008 gets a fixed message. Any other failure shows msg.obj's text, and a
				// toast failure is swallowed.
				if (msg.arg1 == 10008) {
					if (getActivity() != null) {
						try {
							Toast.makeText(getActivity(),
									"请勿重复报名",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
					}
				} else {
					if (getActivity() != null) {
						try {
							Toast.makeText(
									getActivity(),
									msg.obj.toString(), Toast.LENGTH_SHORT)
									.show();
						} catch (Exception e) {
						}
					}
				}
				// Stops the pull indicators so the list does not stay in a loading state after an
				// error.
				onLoadComplete();
				break;
			case 1:
				// An empty list stops the ticking. The next load restarts it through startTimer.
				if (groupList.size() <= 0) {
					stopTimer();
					break;
				} else {
					// While the top rows are visible, only group indexes 0 and 1 are refreshed.
					if (firstVisible == 0 || firstVisible == 1) {
						// 目前最多显示两个最新团购的时间
						if (visibleCount > 1) {
							for (int i = 0; i < firstVisible + visibleCount; i++) {
								if (i < groupList.size()) {
									if (i <= 1) {
										TextView textView = endTimeViews.get(i);
										if (textView != null) {
											textView.setText(DateUtil.formatCountdown(Long.parseLong(groupList
													.get(i).getEndDate())));
										}
									} else {
										break;
									}
								} else {
									break;
								}
							}
						}
					}
					// List positions include two rows above the groupons, so groupon index =
					// firstVisible - 2. For example, firstVisible 5 with 4 visible updates indexes
					// 3..6, bounded by the list size.
					if (firstVisible > 1) {
						for (int i = firstVisible - 2; i < firstVisible - 2
								+ visibleCount && i < groupList.size(); i++) {
							TextView textView = endTimeViews.get(i);
							if (textView != null) {
								textView.setText(DateUtil.formatCountdown(Long.parseLong(groupList
										.get(i).getEndDate())));
							}
						}
					}
				}
				break;
			// 未读消息数
			case 2:
				// 0为有未读消息 1为无未读消息。
				if (unreadFlag == 0) {
					rightImageView.setImageResource(R.drawable.home_btn_letter);
				} else {
					rightImageView.setImageResource(R.drawable.home_icon_personal_white);
				}
				break;
			}
		}
	}

	private class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		private BrandAdapter() {
			this.inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return brandList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrandHolder holder;
			if (convertView == null) {
				holder = new BrandHolder();
				convertView = this.inflater.inflate(
						R.layout.gridview_brand_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.gridview_branch_item);
				convertView.setTag(holder);
			} else {
				holder = (BrandHolder) convertView.getTag();
			}
			// Highlights only the entry at selectedBrandIndex, so the grid must be refreshed after
			// the index changes.
			if (selectedBrandIndex == position) {
				holder.title.setTextColor(Color.parseColor("#ff4040"));
			} else {
				holder.title.setTextColor(Color.parseColor("#999999"));
			}
			holder.title.setText(brandList.get(position).getBrandname());
			return convertView;
		}
	}

	private class BrandHolder {
		TextView title;
	}

	@Override
	public void onResume() {
		super.onResume();
		// start timer...
		startTimer();
		loadUserId();
		groupAdapter.notifyDataSetChanged();
		String newCity = CommonUtil.getCity(getActivity());
		// A city change resets paging and the brand filter and reloads. A null stored city never
		// triggers this.
		if (city != null && !city.equals(newCity)) {
			city = newCity;
			page = 1;
			brandId = null;
			selectedBrandIndex = 0;
			ProgressDialog.show(getActivity());
			loadGroupons();
		}
		// Logged-out users are forced to flag 1, so the unread icon never shows for them.
		if (UserSession.isLoggedIn(getActivity())) {
			loadUnreadFlag();
		} else {
			unreadFlag = 1;
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// stop timer...
		stopTimer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 101 carries the chosen indexes. They are applied to the row saved in
		// focusedPosition when the car picker was opened. A -1 in either index leaves the row
		// unchanged.
		if (resultCode == 101) {
			int indexChexi = data.getIntExtra("INDEXCHEXI",
					-1);
			int indexChexing = data.getIntExtra("INDEXCHEXING",
					-1);
			if (indexChexi != -1 && indexChexing != -1) {
				groupList.get(focusedPosition).setIndexChexi(indexChexi);
				groupList.get(focusedPosition)
						.setIndexChexing(indexChexing);
			}
			groupAdapter.notifyDataSetChanged();
		}
	}

	// 获取用户保存的ID
	private void loadUserId() {
		String tUserId = UserSession.getUid(getActivity());
		// A null id is stored as "" so userId is never null.
		if (tUserId != null) {
			userId = tUserId;
		} else {
			userId = "";
		}
	}

	private void loadUnreadFlag() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getUid(getActivity()));
		HttpRequest.request(getActivity(), ApiUrls.UNREAD_MESSAGE, map,
				handler, true, new ICallback() {

					@Override
					public void onResult(Message m) {
						switch (m.what) {
						case HttpStatus.STATUS_RESULT_SUCCESS:
							// The success payload is expected to be an Integer; 0 means unread
							// messages exist.
							unreadFlag = (Integer) m.obj;
							handler.sendEmptyMessage(2);
							break;
						case HttpStatus.STATUS_RESULT_ERROR:
							break;
						case HttpStatus.STATUS_CLIENT_ERROR:
							break;
						case HttpStatus.STATUS_PARSE_ERROR:
							break;
						case HttpStatus.STATUS_INTERNAL_ERROR:
							break;

						}
					}
				});
	}

}
