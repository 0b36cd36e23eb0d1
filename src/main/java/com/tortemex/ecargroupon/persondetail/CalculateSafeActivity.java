/*
 * Shows an itemised insurance quote backed by PriceStatistics: three spinners pick the third-party
 * limit, an amount band and an imported or domestic origin, and nine check boxes mark which
 * coverages are included. loadData fills the spinner labels, then reads from the singleton to
 * restore the stored indices, show each price and restore every check state. Spinner listeners
 * store the new index and refresh only the one price text tied to it, while check box listeners
 * record the flag and refresh nothing. Views are bound first and listeners are attached before the
 * data is loaded.
 */
package com.tortemex.ecargroupon.persondetail;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.adapter.SpinnerItemAdapter;
import com.tortemex.ecargroupon.util.PriceStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算保险费
 */
public class CalculateSafeActivity extends BaseActivity {
	/**
	 * Field names don't match their contents: scratchSpinner shows the amount bands in
	 * vehicleLossOptions, and glassSpinner shows the origin choices.
	 */
	private Spinner thirdPartySpinner, scratchSpinner, glassSpinner;
	TextView thirdPartyView, vehicleFireView, glassView, priceView;
	/**
	 * fullCoverView shows the theft price and naturalDisasterView the self-ignition price;
	 * vehicleFireView is paired with the scratch price both in loadData and in the scratch
	 * listener.
	 */
	private TextView vehicleLossView, fullCoverView,
			naturalDisasterView, noDeductibleView,
			noFaultView;

	/**
	 * Each box mirrors one boolean in PriceStatistics, with the pairing set in setListeners, for
	 * example fullCoverCheck to the theft flag and vehicleFireCheck to the scratch flag.
	 */
	private CheckBox thirdPartyCheck, vehicleLossCheck, fullCoverCheck,
			vehicleFireCheck, naturalDisasterCheck, noDeductibleCheck,
			noFaultCheck, passengerCheck, glassCheck;

	/**
	 * Labels whose list positions are the indices stored in PriceStatistics; the five third-party
	 * limits give indices 0 to 4.
	 */
	private List<String> thirdPartyOptions = new ArrayList<String>();
	/**
	 * Four amount bands, indices 0 to 3, shown by scratchSpinner and stored as the scratch index.
	 */
	private List<String> vehicleLossOptions = new ArrayList<String>();
	/**
	 * Two origin choices: index 0 is imported and index 1 is domestic, stored by glassSpinner as
	 * the origin index.
	 */
	private List<String> originOptions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculate_safe);

		initViews();
		setListeners();
		loadData();
	}

	private void loadData() {
		thirdPartyOptions.add("5万");
		thirdPartyOptions.add("10万");
		thirdPartyOptions.add("20万");
		thirdPartyOptions.add("50万");
		thirdPartyOptions.add("100万");
		vehicleLossOptions.add("2千");
		vehicleLossOptions.add("5千");
		vehicleLossOptions.add("1万");
		vehicleLossOptions.add("2万");
		originOptions.add("进口");
		originOptions.add("国产");

		thirdPartySpinner.setAdapter(new SpinnerItemAdapter(this,thirdPartyOptions));
		scratchSpinner.setAdapter(new SpinnerItemAdapter(this,vehicleLossOptions));
		glassSpinner.setAdapter(new SpinnerItemAdapter(this,originOptions));
		
		// Restores each spinner from its stored index, which must lie within the size of that
		// spinner's list.
		thirdPartySpinner.setSelection(PriceStatistics.getInstance().getThirdPartyIndex());
		scratchSpinner.setSelection(PriceStatistics.getInstance().getScratchIndex());
		glassSpinner.setSelection(PriceStatistics.getInstance().getOriginIndex());
		
		// Prices are read once here; spinner listeners later refresh only the third-party, scratch
		// and glass texts, so the others stay as loaded while this screen is open.
		thirdPartyView.setText(PriceStatistics.getInstance().getThirdPartyPrice()+"元");
		vehicleLossView.setText(PriceStatistics.getInstance().getVehicleLossPrice()+"元");
		fullCoverView.setText(PriceStatistics.getInstance().getTheftPrice()+"元");
		vehicleFireView.setText(PriceStatistics.getInstance().getScratchPrice()+"元");
		naturalDisasterView.setText(PriceStatistics.getInstance().getSelfIgnitionPrice()+"元");
		noDeductibleView.setText(PriceStatistics.getInstance().getNoDeductiblePrice()+"元");
		noFaultView.setText(PriceStatistics.getInstance().getNoFaultPrice()+"元");
		glassView.setText(PriceStatistics.getInstance().getGlassPrice()+"元");
		
		// Because the listeners are already attached, setChecked calls onCheckedChanged only for
		// boxes whose state actually changes, and each of those writes back the value just read.
		thirdPartyCheck.setChecked(PriceStatistics.getInstance().isThirdPartyChecked());
		vehicleLossCheck.setChecked(PriceStatistics.getInstance().isVehicleLossChecked());
		fullCoverCheck.setChecked(PriceStatistics.getInstance().isTheftChecked());
		vehicleFireCheck.setChecked(PriceStatistics.getInstance().isScratchChecked());
		naturalDisasterCheck.setChecked(PriceStatistics.getInstance().isSelfIgnitionChecked());
		noDeductibleCheck.setChecked(PriceStatistics.getInstance().isNoDeductibleChecked());
		noFaultCheck.setChecked(PriceStatistics.getInstance().isNoFaultChecked());
		passengerCheck.setChecked(PriceStatistics.getInstance().isPassengerChecked());
		glassCheck.setChecked(PriceStatistics.getInstance().isGlassChecked());
	}

	private void setListeners() {
		findViewById(R.id.activity_title_left_imgv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CalculateSafeActivity.this.finish();
			}
		});
		thirdPartySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				PriceStatistics.getInstance().setThirdPartyIndex(position);
				
				// Picking "20万" gives position 2; it is stored before getThirdPartyPrice is read,
				// so the text shows the price for that limit.
				thirdPartyView.setText(PriceStatistics.getInstance().getThirdPartyPrice() + "元");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		scratchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the amount-band position as the scratch index and refreshes
				// vehicleFireView, which shows the scratch price.
				PriceStatistics.getInstance().setScratchIndex(position);
				
				vehicleFireView.setText(PriceStatistics.getInstance().getScratchPrice() + "元");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		glassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The origin position drives the glass price, so switching between imported and
				// domestic updates glassView.
				PriceStatistics.getInstance().setOriginIndex(position);
				
				glassView.setText(PriceStatistics.getInstance().getGlassPrice() + "元");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		thirdPartyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each check box change only records its flag; no price text on this screen is
				// recomputed.
				PriceStatistics.getInstance().setThirdPartyChecked(isChecked);
			}
		});
		vehicleLossCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setVehicleLossChecked(isChecked);
			}
		});
		fullCoverCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setTheftChecked(isChecked);
			}
		});
		vehicleFireCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setScratchChecked(isChecked);
			}
		});
		naturalDisasterCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setSelfIgnitionChecked(isChecked);
			}
		});
		noDeductibleCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setNoDeductibleChecked(isChecked);
			}
		});
		noFaultCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setNoFaultChecked(isChecked);
			}
		});
		passengerCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setPassengerChecked(isChecked);
			}
		});
		glassCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PriceStatistics.getInstance().setGlassChecked(isChecked);
			}
		});
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("购车计算器");

		thirdPartySpinner = (Spinner) findViewById(R.id.diSanZheSpinner);
		scratchSpinner = (Spinner) findViewById(R.id.cheShenHuaHenSpinner);
		glassSpinner = (Spinner) findViewById(R.id.boLiSpinner);

		thirdPartyView = (TextView) findViewById(R.id.diSanZheTextView);
		vehicleLossView = (TextView) findViewById(R.id.cheLiangSunShiTextView);
		fullCoverView = (TextView) findViewById(R.id.quanCheDaoQiangTextView);
		vehicleFireView = (TextView) findViewById(R.id.cheShenHuaHenTextView);
		naturalDisasterView = (TextView) findViewById(R.id.ziRanSunShiTextView);
		noDeductibleView = (TextView) findViewById(R.id.buJiMianPeiTextView);
		noFaultView = (TextView) findViewById(R.id.wuGuoZeRenTextView);
		glassView = (TextView) findViewById(R.id.boLiTextView);
		priceView = (TextView) findViewById(R.id.calculateSafePriceTv);

		thirdPartyCheck = (CheckBox) findViewById(R.id.diSanZheChectBox);
		vehicleLossCheck = (CheckBox) findViewById(R.id.cheLiangSunShiChectBox);
		fullCoverCheck = (CheckBox) findViewById(R.id.quanCheChectBox);
		vehicleFireCheck = (CheckBox) findViewById(R.id.cheShenChectBox);
		naturalDisasterCheck = (CheckBox) findViewById(R.id.ziRanChectBox);
		noDeductibleCheck = (CheckBox) findViewById(R.id.buJiChectBox);
		noFaultCheck = (CheckBox) findViewById(R.id.wuGuoChectBox);
		passengerCheck = (CheckBox) findViewById(R.id.cheShangChectBox);
		glassCheck = (CheckBox) findViewById(R.id.boLiChectBox);
	}
}
