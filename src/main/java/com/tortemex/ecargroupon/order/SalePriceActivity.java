/*
 * Shows dealer quotes for one enrolment, whose id arrives as the intent extra "id", and lets the
 * user pay one quoted dealer. onCreate finds the views, wires the toolbar buttons, then attaches
 * the adapter and sends request 29, whose callback fills shopList for SalePriceAdapter to draw. A
 * row priced "无车" is drawn gray and its pay button does nothing. Other rows open PayDialog and
 * start AlipayTask or WxPayTask with the enrolment id and that row's order id. The static
 * currentInstance lets SelectTimeActivity close this page after a time is submitted.
 */
package com.tortemex.ecargroupon.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.order.ShopBean;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.alipay.AlipayTask;
import com.tortemex.ecargroupon.util.DateUtil;
import com.tortemex.ecargroupon.util.DepositDialog;
import com.tortemex.ecargroupon.util.PayDialog;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.wxpay.WxPayTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看底价页面：列出经销商报价，报价为“无车”的条目不能支付。
 */
@Instrumented
public class SalePriceActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this page exists;
     * SelectTimeActivity reads it to finish this page after a successful time submission.
     */
    public static SalePriceActivity currentInstance = null;

    private TextView timeText;
    private ListView listView;
    private SalePriceAdapter adapter;
    /**
     * Rows drawn by the adapter, filled only by parseSalePrices; it is appended to and never
     * cleared, so each parsed response adds its rows after any earlier ones.
     */
    private List<ShopBean> shopList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// ActivityInfo trace calls bracket this and the other lifecycle methods below, each start
    	// call paired with its end call in the same method.
    	ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_price);
        currentInstance = this;
        // Views must be found before listeners and the adapter use them, because setupAdapter
        // sends the request whose callback writes to timeText and refreshes listView.
        initViews();
        bindClickListeners();
        setupAdapter();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void setupAdapter() {
        adapter = new SalePriceAdapter();
        listView.setAdapter(adapter);
        // The request is sent only after the adapter is attached, so notifyDataSetChanged in the
        // callback has an attached list to refresh.
        loadSalePrices();
    }

    private void bindClickListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, SalePriceActivity.class);
                finish();
            }
        });
        findViewById(R.id.activity_sale_price_baojiajin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	CrashTrail.getInstance().onClickEventEnter(v, SalePriceActivity.class);
                DepositDialog.show(SalePriceActivity.this);
            }
        });
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.toolbar_title_tv);
        title.setText("查看底价");
        timeText = (TextView) findViewById(R.id.activity_sale_price_time);
        listView = (ListView) findViewById(R.id.activity_sale_price_listview);
    }

    private void loadSalePrices() {
        Map<String, String> requestMap = new HashMap<>();
        // The enrolment id from the intent extra "id" is the only parameter; the same extra is
        // read again when a payment starts.
        requestMap.put("enrolmentid", getIntent().getStringExtra("id"));
        // Only onSuccess acts: on a status error or a failure the list stays empty and the page
        // stays open with no message.
        requestHelper.request(SalePriceActivity.this, 29, requestMap, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                parseSalePrices(result);
                adapter.notifyDataSetChanged();
                // An empty result, including one where parsing failed before any row was added,
                // shows a toast and closes the page, so the user never sees an empty list.
                if (shopList.size() <= 0) {
                    ToastUtil.showToast(SalePriceActivity.this, "暂无经销商报价");
                    finish();
                }
            }

            @Override
            public void onStatusError(String errorMsg) {
            }

            @Override
            public void onError() {
            }

        });
    }

    /**
     * Reads data.endForPayDate into the deadline label and each entry of data.dealerPriceInfos
     * into a ShopBean. Any exception, such as a missing data object or a non-numeric date, is
     * caught and printed, and rows added before it stay in shopList.
     */
    private void parseSalePrices(String result) {
        try {
            JSONObject object = JSONObjectInstrumentation.init(result);
            JSONObject dataObj = object.optJSONObject("data");
            // The deadline label is set only when endForPayDate is non-empty; otherwise it keeps
            // its layout text.
            if (!TextUtils.isEmpty(dataObj.optString("endForPayDate"))) {
                timeText.setText("支付有效期： " + DateUtil.formatDateHourMinute(Long.parseLong(dataObj.optString("endForPayDate"))));
            }
            JSONArray jsonArray = dataObj.optJSONArray("dealerPriceInfos");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                ShopBean bean = new ShopBean();
                bean.setArea(jObject.optString("area"));
                // The sorderid value becomes the bean's order id, which is later passed to the
                // payment task for this row.
                bean.setOrderId(jObject.optString("sorderid"));
                bean.setMark(jObject.optString("dealerRemark"));
                bean.setPrice(jObject.optString("dealerPrice"));
                shopList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are built straight from shopList by position; getItem and getItemId return fixed values
     * and are not read by getView.
     */
    private class SalePriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shopList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise the row
            // layout is inflated and its five text views are cached in a new holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SalePriceActivity.this).inflate(R.layout.item_sale_price_listview, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_sale_price_listview_title);
                holder.areaText = (TextView) convertView.findViewById(R.id.item_sale_price_listview_area);
                holder.payButton = (TextView) convertView.findViewById(R.id.item_sale_price_listview_pay);
                holder.priceText = (TextView) convertView.findViewById(R.id.item_sale_price_listview_price);
                holder.markText = (TextView) convertView.findViewById(R.id.item_sale_price_listview_mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is set on every bind because a recycled row can move to another
            // position; each new listener captures the current position.
            holder.payButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	CrashTrail.getInstance().onClickEventEnter(v, SalePriceActivity.class);
                    // Rows whose price is the literal "无车" cannot be paid, so the tap ends here
                    // before any dialog opens.
                    if (shopList.get(position).getPrice().equals("无车")) {
                        return;
                    }
                    PayDialog.show(SalePriceActivity.this, new PayDialog.PayTypeListener() {
                        @Override
                        public void onPayTypeSelected(int type) {
                            // Type 0 starts AlipayTask and type 1 WxPayTask, both with the
                            // enrolment id and this row's order id; any other type does nothing.
                            switch (type) {
                                case 0:
                                    AlipayTask task = new AlipayTask(SalePriceActivity.this,
                                            getIntent().getStringExtra("id"), shopList.get(position).getOrderId());
                                    task.pay();
                                    break;
                                case 1:
                                    // 微信支付
                                    WxPayTask task1 = new WxPayTask(SalePriceActivity.this);
                                    task1.pay(requestHelper, getIntent().getStringExtra("id"), shopList.get(position).getOrderId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                }
            });

            // An empty remark is shown as "无" so the label is never blank.
            if (TextUtils.isEmpty(shopList.get(position).getMark())) {
                holder.markText.setText("无");
            } else {
                holder.markText.setText(shopList.get(position).getMark());
            }
            // The same "无车" test as the click handler picks the gray button and shows the price
            // with no unit; other prices get the red button and a "元" suffix, so "25000" is shown
            // as "25000元".
            if (shopList.get(position).getPrice().equals("无车")) {
                holder.payButton.setBackgroundResource(R.drawable.shape_circle_border_gray1);
                holder.priceText.setText(shopList.get(position).getPrice());
                holder.payButton.setTextColor(Color.parseColor("#cccccc"));
            } else {
                holder.payButton.setBackgroundResource(R.drawable.shape_rect_circle_red);
                holder.priceText.setText(shopList.get(position).getPrice() + "元");
                holder.payButton.setTextColor(Color.parseColor("#e74543"));
            }

            holder.areaText.setText(shopList.get(position).getArea());
            // Dealers are numbered from 1 by list position, so the first row reads "经销商1".
            holder.titleText.setText("经销商" + (position + 1));
            return convertView;
        }

        private class ViewHolder {
            private TextView titleText;
            private TextView areaText;
            private TextView markText;
            private TextView priceText;
            private TextView payButton;
        }
    }

    @Override
	protected void onResume() {
    	ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(this.getClass().getName());
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference after destruction stops SelectTimeActivity from finishing
        // a page that no longer exists.
        currentInstance = null;
    }
	
	@Override
   	public void finish() {
   		super.finish();
   		// finish is overridden so every close path, including the back button and the empty-result
   		// case, records the finish trace.
   		ActivityInfo.finishActivity(this.getClass().getName());
   	}
	
	
    @Override
    public void onPause () {
	   ActivityInfo.pauseActivity(this.getClass().getName());
    	super.onPause ();
    }
    @Override
    public void onStart () {
    	ActivityInfo.onStartTrace(this.getClass().getSimpleName());
    	super.onStart ();
    	ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }
	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
