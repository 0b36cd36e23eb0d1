/*
 * Shows a car's review detail screen: a cover image, overall and fuel scores with star rows, an
 * eight-category score bar chart, and a grid of review labels whose selected entry's page loads in
 * an embedded WebView. onCreate binds views, attaches click handlers, then sets up the layout,
 * grid and WebView before sending one detail request keyed by the carId intent extra. On success
 * the JSON fills the text fields and the shared barEntries and praiseBeans lists, and the grid and
 * chart are redrawn from those lists. The loaded flag and selectedIndex are shared with the click
 * handlers: navigation waits for loaded, and selectedIndex picks both the highlighted label and
 * the page shown.
 */
package com.tortemex.ecargroupon.choosecar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.NoScrollGridView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.PraiseBean;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ChartDescription;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class PraiseDetailActivity extends BaseActivity {

    private TextView toolbarTitle;
    private WebView webView;
    private NoScrollGridView gridView;
    private PraiseAdapter adapter;
    private TextView countText;
    private TextView oilScoreText;
    private TextView totalScoreText;
    private ImageView coverImage;
    private RelativeLayout titleView;
    private LinearLayout starLayout;
    private LinearLayout oilStarLayout;
    private BarChart barChart;

    /**
     * Position in praiseBeans of the highlighted grid label; it starts at 0, so the first label's
     * page is shown after loading.
     */
    private int selectedIndex = 0;
    /**
     * Set only after a successful detail response, so the title and ask-price taps do nothing
     * until the car fields are filled.
     */
    private boolean loaded = false;

    /**
     * Filled by parseDetail in x order 0 to 7 and read by setupChart, so parsing must finish
     * before the chart is built.
     */
    private List<BarEntry> barEntries = new ArrayList<BarEntry>();
    /**
     * One bean per review label; it backs both the grid rows and the URLs loaded into the WebView.
     */
    private List<PraiseBean> praiseBeans = new ArrayList<PraiseBean>();
    /**
     * Kept as the raw response string; the title tap compares it against "0" rather than parsing
     * it.
     */
    private String pictureCount;
    private String carName;
    private String guidePrice;
    private String carPicUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The trace start and end calls wrap the whole creation sequence.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_detail);

        // Order matters: bindViews fills the fields that the listeners and setup use, and
        // setupContent comes last because it starts the network request.
        bindViews();
        bindListeners();
        setupContent();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

    private void setupContent() {
        LinearLayout.LayoutParams defParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // Makes the header two thirds of the screen width, e.g. 1080 px wide gives 720 px high.
        defParams.height = AppUtils.getDisplayMetrics((Context) this).widthPixels * 2 / 3;
        titleView.setLayoutParams(defParams);

        adapter = new PraiseAdapter();
        gridView.setAdapter(adapter);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        PraiseWebViewClient webViewClient = new PraiseWebViewClient();
        WebView webView1 = webView;
        // For any non-null webView the else branch runs, registering the client through
        // WebViewInstrumentation.
        if (!(webView1 instanceof WebView)) {
            webView1.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient((WebView) webView1, webViewClient);
        }

        webView.setWebChromeClient(new JsAlertChromeClient());

        // Started last, so the adapter, chart view and WebView are ready when the response
        // arrives.
        loadDetail();
    }

    private void bindListeners() {
        findViewById(R.id.toolbar_back_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseDetailActivity.class);
                finish();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseDetailActivity.class);
                // Opens the picture screen only when a picture count was received and it is
                // neither empty nor "0".
                if (loaded && !TextUtils.isEmpty(pictureCount) && !pictureCount.equals("0")) {
                    Intent intent = new Intent(PraiseDetailActivity.this, PicActivity.class);
                    intent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                    intent.putExtra("carId", getIntent().getStringExtra("carId"));
                    intent.putExtra("carName", carName);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.activity_praise_detail_ask_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PraiseDetailActivity.class);
                if (loaded) {
                    Intent intent = new Intent(PraiseDetailActivity.this, AskPriceActivity.class);
                    intent.putExtra("serialId", getIntent().getStringExtra("serialId"));
                    intent.putExtra("carId", getIntent().getStringExtra("carId"));
                    intent.putExtra("name", carName);
                    intent.putExtra("url", carPicUrl);
                    intent.putExtra("guidePrice", guidePrice);
                    intent.putExtra("brandId", getIntent().getStringExtra("brandId"));
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, PraiseDetailActivity.class);
                // Updating selectedIndex before notifyDataSetChanged lets getView move the
                // highlight, then the WebView shows the tapped label's page.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                webView.loadUrl(praiseBeans.get(selectedIndex).getNewsUrl());
            }
        });
    }

    private void bindViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_tv);
        webView = (WebView) findViewById(R.id.activity_praise_detail_webview);
        gridView = (NoScrollGridView) findViewById(R.id.activity_praise_detail_gridview);
        countText = (TextView) findViewById(R.id.activity_praise_detail_count);
        oilScoreText = (TextView) findViewById(R.id.activity_praise_detail_oil_score);
        totalScoreText = (TextView) findViewById(R.id.activity_praise_detail_total_score);
        coverImage = (ImageView) findViewById(R.id.activity_praise_detail_img);
        titleView = (RelativeLayout) findViewById(R.id.activity_praise_detail_title_view);
        starLayout = (LinearLayout) findViewById(R.id.activity_praise_detail_star_layout1);
        oilStarLayout = (LinearLayout) findViewById(R.id.activity_praise_detail_star_layout2);
        barChart = (BarChart) findViewById(R.id.activity_praise_detail_barchart);
    }

    private void setupChart() {
        // Reads the entries that parseDetail appended, so it is called only after parsing.
        final BarDataSet barDataSet = new BarDataSet(barEntries, "BarDataSet");
        barDataSet.setBarShadowColor(Color.parseColor("#eeeeee"));
        barDataSet.setColor(Color.parseColor("#ff6c00"));
        barDataSet.setValueTextColor(Color.parseColor("#ffffff"));
        barDataSet.setValueTextSize(14f);
        BarData barData = new BarData(barDataSet);
        // Bar width is in x-axis units, so each bar covers about a third of its slot between the
        // integer positions.
        barData.setBarWidth(0.31f);

        // Bar values are drawn with one leading character, as traced in XLabelFormatter.
        barDataSet.setValueFormatter(new XLabelFormatter());
        barChart.setData(barData);

        final String[] quarters = {"外观", "内饰", "乘坐空间", "储物空间", "舒适性", "安全性", "动力", "操控"};
        AxisValueFormatter xAxisFormatter = new AxisValueFormatter() {

            @Override
            public String format(float value, AxisBase axis) {
                // Casts the axis position to an index, so x values 0 to 7 pick the eight category
                // names in the same order as the entries in parseDetail.
                return quarters[(int) value];
            }

            @Override
            public int decimals() {
                return 0;
            }
        };

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.parseColor("#ffffff"));
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴的显示位置
        xAxis.setValueFormatter(xAxisFormatter);
        ChartDescription description = new ChartDescription();
        description.setText("");
        barChart.setDescription(description);
        barChart.setDrawValueAboveBar(false);//条形图的值绘制在条形图的内侧
        barChart.setDrawBorders(false);
        barChart.setDrawBarShadow(true);
        barChart.setTouchEnabled(false);//是否支持触摸
        barChart.getLegend().setEnabled(false);
        barChart.getAxisLeft().setEnabled(false);
        // Fixes the value range at 0 to 5, so bar heights are comparable between cars rather than
        // scaled to the highest score.
        barChart.getAxisLeft().setAxisMaximum(5f);
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);
        barChart.animateY(500);

        // The chart is told its data changed and redrawn once all settings are applied.
        barChart.notifyDataSetChanged();

        barChart.invalidate();
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        // The server key is "carid", taken from the "carId" extra.
        params.put("carid", getIntent().getStringExtra("carId"));
        requestHelper.request(this, 16, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                parseDetail(json);
                adapter.notifyDataSetChanged();
                setupChart();
                loaded = true;
                // With no labels there is no URL to show, and get(0) on an empty list would throw.
                if (!praiseBeans.isEmpty()) {
                    webView.loadUrl(praiseBeans.get(selectedIndex).getNewsUrl());
                }
            }

            @Override
            public void onStatusError(String json) {

            }

            @Override
            public void onError() {

            }
        });
    }

    private void parseDetail(final String json) {
        try {
            // Any exception in this block is caught below and printed, which stops parsing at that
            // point while fields already set keep their values.
            JSONObject res = JSONObjectInstrumentation.init(json);
            JSONObject data = res.optJSONObject("data");
            carName = data.optString("carname");
            toolbarTitle.setText(carName);
            guidePrice = data.optString("guideprice");
            carPicUrl = data.optString("carpic");

            String imageUrl = data.optString("carpic");
            // replace the last five characters of the picture url with "5.jpg"
            ImageLoader.loadImage(this, imageUrl.substring(0, imageUrl.length() - 5) + "5.jpg", coverImage);
            // pictureCount is stored before it is shown, so the title tap can check it.
            pictureCount = data.optString("piccount");
            countText.setText("点击查看" + pictureCount + "张图");
            oilScoreText.setText(data.optString("oilWear"));
            totalScoreText.setText(data.optString("score") + "分");

            JSONObject scores = data.optJSONObject("scores");

            // Star counts arrive as strings and are parsed to int; a non-numeric value throws
            // here, so the bar entries and labels after it are not filled.
            AppUtils.drawStars(this, Integer.parseInt(data.optString("star")), starLayout);
            AppUtils.drawStars(this, Integer.parseInt(data.optString("oilStart")), oilStarLayout);

            // Each score string becomes one bar; the x value is the category index the axis
            // formatter maps to a name.
            barEntries.add(new BarEntry(0f, Float.parseFloat(scores.optString("appearance"))));
            barEntries.add(new BarEntry(1f, Float.parseFloat(scores.optString("inner"))));
            barEntries.add(new BarEntry(2f, Float.parseFloat(scores.optString("carSpace"))));
            barEntries.add(new BarEntry(3f, Float.parseFloat(scores.optString("storeSpace"))));
            barEntries.add(new BarEntry(4f, Float.parseFloat(scores.optString("comfort"))));
            barEntries.add(new BarEntry(5f, Float.parseFloat(scores.optString("safe"))));
            barEntries.add(new BarEntry(6f, Float.parseFloat(scores.optString("power"))));
            barEntries.add(new BarEntry(7f, Float.parseFloat(scores.optString("operation"))));

            JSONArray labels = data.optJSONArray("labels");
            // The bean's car-name field holds the label name, which the grid shows as its text.
            for (int i = 0; i < labels.length(); i++) {
                JSONObject label = labels.optJSONObject(i);
                PraiseBean bean = new PraiseBean();
                bean.setCarName(label.optString("labelName"));
                bean.setNewsUrl(label.optString("newsUrlWap"));
                praiseBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come straight from praiseBeans, and each row's look depends on selectedIndex.
     */
    private class PraiseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return praiseBeans.size();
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
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PraiseDetailActivity.this).inflate(R.layout.item_fragment_praise_gridview, null);
                holder.label = (TextView) convertView.findViewById(R.id.item_fragment_praise_gridview_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(praiseBeans.get(position).getCarName());

            // Only the row at selectedIndex is marked selected and drawn in the accent color;
            // every other row gets the grey color and is unselected.
            if (selectedIndex == position) {
                holder.label.setSelected(true);
                holder.label.setTextColor(Color.parseColor("#ff6c00"));
            } else {
                holder.label.setSelected(false);
                holder.label.setTextColor(Color.parseColor("#999999"));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView label;
        }
    }

    /**
     * Keeps the first character of the float's text, e.g. 4.5f becomes "4.5" and then "4", and
     * 3.0f becomes "3.0" and then "3".
     */
    private class XLabelFormatter implements ValueFormatter {
        @Override
        public String format(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String str = value + "";
            return str.length() > 1 ? str.substring(0, 1) : str;
        }
    }

    private class JsAlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PraiseDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            //设置对话框标题
            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return false;
                }
            });

            builder.setCancelable(false);
            builder.create().show();

            // The JavaScript alert is confirmed straight away, so the page continues without
            // waiting for the dialog button; returning true marks the alert as handled.
            result.confirm();
            return true;
        }
    }

    @Instrumented
    private class PraiseWebViewClient extends WebViewClient {

        /**
         * Loads every followed link in this same WebView and returns true, so navigation stays
         * inside the screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
			// The page-finished event is passed on to WebViewInstrumentation after the default
			// handling.
			WebViewInstrumentation.webViewPageFinished(PraiseDetailActivity.class, view);
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
	
	/**
	 * Reports the finish to ActivityInfo only after the framework's finish has run.
	 */
	@Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override below pairs a trace call with the framework call, with the trace
        // placed before, after or around it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
