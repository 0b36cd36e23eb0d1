/*
 * Lets the user pick one of six shop-visit slots, laid out against the three days after a
 * passed-in time, and makes the six check boxes act as a single choice. selectShopTime is the only
 * method that writes selectedIndex. It uses updatingChecks to ignore the change events raised by
 * its own setChecked calls. The commit button warns when no slot is chosen. SelectShopTimeHandler
 * reacts by message code; on success it closes the payment-success screen and opens the order
 * detail for the orderId extra.
 */
package com.tortemex.ecargroupon.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.pay.PaySuccessActivity;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.ProgressDialog;

public class SelectShopTimeActivity extends BaseActivity {

	private CheckBox oneCheckBox, twoCheckBox, threeCheckBox, fourCheckBox,
			fiveCheckBox, sixCheckBox;
	/**
	 * 0 means no slot is chosen; 1 to 6 name the check box that is.
	 */
	int selectedIndex = 0;
	/**
	 * True while selectShopTime is changing the boxes itself, so that the listener calls those
	 * changes trigger return at once.
	 */
	private boolean updatingChecks = false;
	private TextView firstTimeText, secondTimeText, thirdTimeText;
	/**
	 * Equals 86,400,000 ms; it is added once, twice and three times to time for the three date
	 * labels.
	 */
	private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
	long time = 0;
	SelectShopTimeHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_shop_time);
		initViews();
		bindListeners();
		initData();
	}

	// 初始化数据
	private void initData() {
		handler = new SelectShopTimeHandler();
		// The time extra must be a decimal long string, because parseLong throws on null or on any
		// other text. For a value T, the labels show T+86,400,000, T+172,800,000 and
		// T+259,200,000.
		time = Long.parseLong(getIntent().getStringExtra("time"));
		firstTimeText.setText(DateUtil.formatChineseMonthDay(time + ONE_DAY_MILLIS));
		secondTimeText.setText(DateUtil.formatChineseMonthDay(time + 2 * ONE_DAY_MILLIS));
		thirdTimeText.setText(DateUtil.formatChineseMonthDay(time + 3 * ONE_DAY_MILLIS));
	}

	// 绑定监听
	private void bindListeners() {
		// 返回
		findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		oneCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						selectShopTime(arg1, 1);
					}
				});
		twoCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						selectShopTime(arg1, 2);
					}
				});
		threeCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						selectShopTime(arg1, 3);
					}
				});
		fourCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						selectShopTime(arg1, 4);
					}
				});
		fiveCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						selectShopTime(arg1, 5);
					}
				});
		sixCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						selectShopTime(arg1, 6);
					}
				});
		// 提交
		findViewById(R.id.selectShopTimeCommit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (selectedIndex == 0) {
							Toast.makeText(SelectShopTimeActivity.this,
									"请选择到店时间！", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * 选择到店时间
	 */
	final void selectShopTime(boolean ischeck, int index) {
		// Example: box 2 is chosen and the user checks box 5. The call for 5 sets the flag,
		// uncheckAll turns box 2 off, and box 2's listener returns here. Box 5 is already checked,
		// so setChecked(true) fires nothing, and then selectedIndex becomes 5.
		if (updatingChecks) {
			return;
		}
		// A user unchecking the chosen box clears the selection; unchecking any other box changes
		// nothing.
		if (!ischeck) {
			if (selectedIndex == index) {
				selectedIndex = 0;
			}
			return;
		}
		updatingChecks = true;
		uncheckAll();
		switch (index) {
		case 1:
			oneCheckBox.setChecked(true);
			break;
		case 2:
			twoCheckBox.setChecked(true);
			break;
		case 3:
			threeCheckBox.setChecked(true);
			break;
		case 4:
			fourCheckBox.setChecked(true);
			break;
		case 5:
			fiveCheckBox.setChecked(true);
			break;
		case 6:
			sixCheckBox.setChecked(true);
			break;
		default:
			break;
		}
		// The flag must be cleared before returning, or every later change event would be ignored.
		updatingChecks = false;
		selectedIndex = index;
	}

	// 初始化View
	private void initViews() {
		// 标题
		((TextView) findViewById(R.id.activity_title_tv)).setText("到店时间选择");
		oneCheckBox = (CheckBox) findViewById(R.id.selectShopTimeOne);
		twoCheckBox = (CheckBox) findViewById(R.id.selectShopTimeTwo);
		threeCheckBox = (CheckBox) findViewById(R.id.selectShopTimeThree);
		fourCheckBox = (CheckBox) findViewById(R.id.selectShopTimeFour);
		fiveCheckBox = (CheckBox) findViewById(R.id.selectShopTimeFive);
		sixCheckBox = (CheckBox) findViewById(R.id.selectShopTimeSix);
		firstTimeText = (TextView) findViewById(R.id.selectShopTimeFirstTime);
		secondTimeText = (TextView) findViewById(R.id.selectShopTimeSecondTime);
		thirdTimeText = (TextView) findViewById(R.id.selectShopTimeThirdTime);
	}

	private void uncheckAll() {
		oneCheckBox.setChecked(false);
		twoCheckBox.setChecked(false);
		threeCheckBox.setChecked(false);
		fourCheckBox.setChecked(false);
		fiveCheckBox.setChecked(false);
		sixCheckBox.setChecked(false);
	}

	class SelectShopTimeHandler extends Handler {
		private SelectShopTimeHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 提交成功
			case 0:
				// PaySuccessActivity.instance must be non-null here; otherwise this call throws
				// before the dialog is dismissed.
				PaySuccessActivity.instance.finish();
				ProgressDialog.dismiss();
				Intent orderDetailIntent = new Intent(
						SelectShopTimeActivity.this,
						OrderDetailActivity.class);
				// CLEAR_TOP removes the activities above an existing OrderDetailActivity in the
				// task. The orderId extra is passed on as orderDetaiEnrolmentId.
				orderDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				orderDetailIntent.putExtra("orderDetaiEnrolmentId", getIntent().getStringExtra("orderId"));
				startActivity(orderDetailIntent);
				SelectShopTimeActivity.this.finish();
				break;
			// 请求失败
			case -101:
				ProgressDialog.dismiss();
				Toast.makeText(SelectShopTimeActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// 请求失败
			case -102:
				ProgressDialog.dismiss();
				Toast.makeText(SelectShopTimeActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

}
