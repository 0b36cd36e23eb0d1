/*
 * Shows the mandatory purchase costs (purchase tax, vehicle tax and compulsory insurance) held by
 * the shared PriceStatistics singleton, and lets the user change the displacement band and the
 * seat band with two spinners. Each spinner position is written straight into that singleton,
 * which then supplies the new amount for the one line it affects. onCreate binds the views first,
 * then attaches the listeners, then loads the labels and stored state.
 */
package com.tortemex.ecargroupon.persondetail;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.adapter.SpinnerItemAdapter;
import com.tortemex.ecargroupon.util.PriceStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算必要开支
 */
public class CalculateNecessaryActivity extends BaseActivity {

	/**
	 * Spinner labels whose list position is the index stored as the displacement index, so
	 * reordering entries changes which band a stored index selects.
	 */
	private List<String> useOptions = new ArrayList<String>();
	private List<String> safeOptions = new ArrayList<String>();

	private Spinner useSpinner, safeSpinner;
	private TextView purchaseTaxView;
	TextView vehicleTaxView;
	TextView compulsoryInsuranceView;
	TextView priceView;

	/**
	 * Cached reference to the singleton; selections made here are written to this shared state
	 * rather than kept in the activity.
	 */
	PriceStatistics settings = PriceStatistics.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculate_necessary);

		// Views must be looked up before the listeners and loadData use the fields; listeners are
		// attached before loadData, so a restored selection can reach a listener, which writes
		// back the same index it was given.
		initViews();
		setListeners();
		loadData();
	}

	private void loadData() {
		useOptions.add("1.0(含)以下");
		useOptions.add("1.0-1.6L(含)");
		useOptions.add("1.6-2.0L(含)");
		useOptions.add("2.0-2.5L(含)");
		useOptions.add("2.5-3.0L(含)");
		useOptions.add("3.0-4.0L(含)");
		useOptions.add("4.0L以上");
		safeOptions.add("6座以下");
		safeOptions.add("6座以上");

		useSpinner.setAdapter(new SpinnerItemAdapter(this,
                useOptions));
		safeSpinner.setAdapter(new SpinnerItemAdapter(this,
                safeOptions));
		
		// Restores the stored band, for example a stored displacement index of 2 selects
		// "1.6-2.0L(含)".
		useSpinner.setSelection(settings.getDisplacementIndex());
		safeSpinner.setSelection(settings.getSeatIndex());
		
		// Purchase tax is filled only here; neither spinner listener refreshes it.
		purchaseTaxView.setText(settings.getPurchaseTax()+"元");
		vehicleTaxView.setText(settings.getVehicleTax()+"元");
		compulsoryInsuranceView.setText(settings.getCompulsoryInsurance()+"元");
	}

	private void setListeners() {
		findViewById(R.id.activity_title_left_imgv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						CalculateNecessaryActivity.this.finish();
					}
				});
		useSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The setter must run before getVehicleTax is read, because the displayed tax
				// comes from the index just stored.
				settings.setDisplacementIndex(position);
				
				vehicleTaxView.setText(settings.getVehicleTax()+"元");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		safeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				settings.setSeatIndex(position);
				
				compulsoryInsuranceView.setText(settings.getCompulsoryInsurance()+"元");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title_tv)).setText("购车计算器");

		purchaseTaxView = (TextView) findViewById(R.id.gouZhiTextView);
		vehicleTaxView = (TextView) findViewById(R.id.cheChuanTextView);
		compulsoryInsuranceView = (TextView) findViewById(R.id.jiaoQiangTextView);
		priceView = (TextView) findViewById(R.id.calculateNecessaryPriceTextView);
		useSpinner = (Spinner) findViewById(R.id.calculateNecessaryUseSpinner);
		safeSpinner = (Spinner) findViewById(R.id.calculateNecessarySafeSpinner);
	}
}
