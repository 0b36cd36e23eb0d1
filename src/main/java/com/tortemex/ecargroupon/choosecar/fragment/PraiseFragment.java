/*
 * Shows a car's word-of-mouth ratings: it fetches one scores response for the car id, turns it
 * into a star display, an eight-bar chart and a grid of labels, and shows the linked page of the
 * selected label in an embedded WebView. onCreateView binds the views, sets up the grid and
 * WebView, then starts the request. The success callback resets and refills the shared entries and
 * praiseBeanList, then redraws the grid and chart. selectIndex is shared by the grid adapter, the
 * click listener and the callback, so the highlighted label and the loaded page stay in step.
 */
package com.tortemex.ecargroupon.choosecar.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.choosecar.PraiseBean;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ChartDescription;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 口碑Fragment
 */
@Instrumented
public class PraiseFragment extends BaseFragment {

    private NoScrollGridView gridView;
    private BarChart barChart;
    private TextView scoreText;
    private TextView fuelStarText;
    private LinearLayout scoreStarLayout;
    private LinearLayout fuelStarLayout;
    private View emptyView;
    private View dataView;
    private WebView webView;
    private PraiseAdapter adapter;
    private String carId;
    /**
     * Position of the highlighted label in praiseBeanList; the adapter colours that cell and its
     * news URL is the one loaded into the WebView.
     */
    private int selectIndex = 0;
    /**
     * Bar values in x order 0 to 7, filled by parseData and read by setupChart; their positions
     * index into the label array of setupChart.
     */
    private List<BarEntry> entries = new ArrayList<>();
    /**
     * One bean per label from the response; it backs the grid and supplies the URL for each
     * selection.
     */
    private List<PraiseBean> praiseBeanList = new ArrayList<>();

    /**
     * The car id goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back.
     */
    public static PraiseFragment newInstance(String carId) {
        PraiseFragment praiseFragment = new PraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        praiseFragment.setArguments(bundle);
        return praiseFragment;
    }

    /**
     * If no arguments were set, carId stays null and the request is sent with a null "carid"
     * value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getString("carId");
        }
    }

    /**
     * The order matters: init uses the views found by bindView, and its request callback needs the
     * adapter that init creates before loadData runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_praise, null);
        bindView(view);
        bindViewListener();
        init();
        return view;
    }

    private void bindViewListener() {
        // A tap stores the new index and refreshes the grid so getView moves the orange highlight,
        // then loads that label's page.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, PraiseFragment.class);
                // 点击选择车系
                selectIndex = position;
                adapter.notifyDataSetChanged();
                // WebView加载相应的Url
                webView.loadUrl(praiseBeanList.get(selectIndex).getNewsUrl());
            }
        });
    }

    /**
     * init
     */
    private void init() {
        // The adapter is attached before loadData so that the success callback can notify it.
        adapter = new PraiseAdapter();
        gridView.setAdapter(adapter);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 允许运行JavaScript
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setUseWideViewPort(false); // 若设置为false，则该WebView不会调节缩放比例，这时页面的显示比例按默认显示
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The WebViewClient is set through the instrumentation helper rather than directly, and
        // page links then stay inside this WebView.
        WebViewInstrumentation.setsetWebViewClient(webView, new PraiseWebViewClient());
        webView.setWebChromeClient(new AlertChromeClient());

        loadData();
    }

    /**
     * findView
     */
    private void bindView(View view) {
        webView = (WebView) view.findViewById(R.id.fragment_praise_webview);
        gridView = (NoScrollGridView) view.findViewById(R.id.fragment_praise_gridview);
        barChart = (BarChart) view.findViewById(R.id.fragment_praise_barchart);
        scoreText = (TextView) view.findViewById(R.id.fragment_praise_total_score);
        fuelStarText = (TextView) view.findViewById(R.id.fragment_praise_oil_star);
        scoreStarLayout = (LinearLayout) view.findViewById(R.id.fragment_praise_star_layout1);
        fuelStarLayout = (LinearLayout) view.findViewById(R.id.fragment_praise_star_layout2);
        emptyView = view.findViewById(R.id.fragment_praise_empty);
        dataView = view.findViewById(R.id.fragment_praise_data);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sends request code 16 with only the car id; the trailing true flag is passed through to
        // the helper.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("carid", carId);
        requestHelper.request(getActivity(), 16, paramsMap, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // parseData only appends to entries and praiseBeanList, so both are cleared first
                // to keep a second successful response from adding duplicate bars and labels.
                entries.clear();
                praiseBeanList.clear();
                parseData(result);
                adapter.notifyDataSetChanged();
                // The chart is rebuilt on every success from the refreshed entries; with an empty
                // response it gets an empty data set.
                setupChart();
                // The check keeps get(selectIndex) from running on an empty list when the response
                // had no labels.
                if (!praiseBeanList.isEmpty()) {
                    webView.loadUrl(praiseBeanList.get(selectIndex).getNewsUrl());
                }
            }

            // Network and status failures are ignored, so the views keep whatever they showed
            // before.
            @Override
            public void onError() {

            }

            @Override
            public void onStatusError(String result) {

            }
        });
    }

    /**
     * 初始化BarChart
     */
    private void setupChart() {
        // Builds a new data set from entries on each call, so the chart always mirrors the current
        // list.
        BarDataSet dataSet = new BarDataSet(entries, "BarDataSet");
        dataSet.setBarShadowColor(Color.parseColor("#eeeeee"));
        dataSet.setColor(Color.parseColor("#ff6c00"));
        dataSet.setValueTextColor(Color.parseColor("#ffffff"));
        dataSet.setValueTextSize(14f);
        BarData data = new BarData(dataSet);
        // Bar width is in x-axis units, so each bar covers 0.31 of the space between neighbouring
        // positions.
        data.setBarWidth(0.31f);
        dataSet.setValueFormatter(new ScoreValueFormatter());
        barChart.setData(data);
        // The order must match the x positions set in parseData; for example a bar at x = 2 is
        // labelled by labels[2].
        final String[] labels = new String[]{"外观", "内饰", "乘坐空间", "储物空间", "舒适性", "安全性", "动力", "操控"};
        AxisValueFormatter formatter = new AxisValueFormatter() {
            @Override
            public String format(float value, AxisBase axis) {
                // The axis only asks for values at bar positions here, so (int) value stays within
                // 0 to 7.
                return labels[(int) value];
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
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(formatter);

        ChartDescription description = new ChartDescription();
        description.setText("");
        barChart.setDescription(description);

        // Values are drawn inside the bars in white, since the value text colour is white.
        barChart.setDrawValueAboveBar(false);
        barChart.setDrawBorders(false);
        barChart.setDrawBarShadow(true);
        // Touch is turned off, so the chart cannot be zoomed or dragged.
        barChart.setTouchEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisLeft().setEnabled(false);
        // The hidden left axis is still fixed to 0–5, so bar heights are on a five-point scale and
        // the grey shadow marks the full height of 5.
        barChart.getAxisLeft().setAxisMaximum(5f);
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);
        // Bars grow upward over 500 ms each time the chart is rebuilt.
        barChart.animateY(500);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    /**
     * 解析数据
     */
    private void parseData(String result) {
        // Any exception, such as a missing "data" or "scores" object or a value that does not
        // parse, ends parsing at that point and is only printed. Entries already appended stay in
        // the lists.
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(result);
            JSONObject jsonObjectTmp = jsonObject.optJSONObject("data");
            // Fuel and total score texts are set before the empty check, so they are updated even
            // when the data layout is hidden.
            fuelStarText.setText(jsonObjectTmp.optString("oilWear"));
            scoreText.setText(jsonObjectTmp.optString("score"));
            JSONObject jsonObjectTmp2 = jsonObjectTmp.optJSONObject("scores");
            String scoreTotal = jsonObjectTmp.optString("scoreStar");
            // An empty "scoreStar" string switches to the empty view and skips the stars, bars and
            // labels.
            if (TextUtils.isEmpty(scoreTotal)) {
                emptyView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                // Both star fields must be integer strings for Integer.parseInt; for example "4"
                // draws four stars.
                AppUtils.drawStars(getActivity(),
                        Integer.parseInt(jsonObjectTmp.optString("scoreStar")), scoreStarLayout);
                AppUtils.drawStars(getActivity(),
                        Integer.parseInt(jsonObjectTmp.optString("oilStar")), fuelStarLayout);

                // Eight bars in fixed x order, each from a string field parsed as a float; for
                // example "appearance" = "4.5" becomes the bar at x = 0 with height 4.5.
                entries.add(new BarEntry(0f, Float.parseFloat(jsonObjectTmp2.optString("appearance"))));
                entries.add(new BarEntry(1f, Float.parseFloat(jsonObjectTmp2.optString("inner"))));
                entries.add(new BarEntry(2f, Float.parseFloat(jsonObjectTmp2.optString("carSpace"))));
                entries.add(new BarEntry(3f, Float.parseFloat(jsonObjectTmp2.optString("storeSpace"))));
                entries.add(new BarEntry(4f, Float.parseFloat(jsonObjectTmp2.optString("comfort"))));
                entries.add(new BarEntry(5f, Float.parseFloat(jsonObjectTmp2.optString("safe"))));
                entries.add(new BarEntry(6f, Float.parseFloat(jsonObjectTmp2.optString("power"))));
                entries.add(new BarEntry(7f, Float.parseFloat(jsonObjectTmp2.optString("operation"))));

                // Each element of "labels" becomes one grid cell, with its name as text and its
                // "newsUrlWap" as the page to load.
                JSONArray jsonArray = jsonObjectTmp.optJSONArray("labels");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectTmp3 = jsonArray.optJSONObject(i);
                    PraiseBean praiseBean = new PraiseBean();
                    praiseBean.setCarName(jsonObjectTmp3.optString("labelName"));
                    praiseBean.setNewsUrl(jsonObjectTmp3.optString("newsUrlWap"));
                    praiseBeanList.add(praiseBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 口碑Adapter类
     */
    private class PraiseAdapter extends BaseAdapter {

        /**
         * Counts the shared praiseBeanList, so notifyDataSetChanged picks up the new labels after
         * each parse.
         */
        @Override
        public int getCount() {
            return praiseBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, and getItemId returns 0; the click listener reads the list by position
            // and does not use them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the tagged holder of a recycled cell, and otherwise inflates and tags a new one.
         * It then colours the cell orange and marks it selected only when position equals
         * selectIndex.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PraiseItemHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (PraiseItemHolder) convertView.getTag();
            } else {
                holder = new PraiseItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_praise_gridview, null);
                holder.carNameText = (TextView) convertView.findViewById(R.id.item_fragment_praise_gridview_text);
                convertView.setTag(holder);
            }
            holder.carNameText.setText(praiseBeanList.get(position).getCarName());
            if (selectIndex == position) {
                holder.carNameText.setSelected(true);
                holder.carNameText.setTextColor(Color.parseColor("#ff6c00"));
            } else {
                holder.carNameText.setSelected(false);
                holder.carNameText.setTextColor(Color.parseColor("#999999"));
            }
            return convertView;
        }

        private class PraiseItemHolder {
            private TextView carNameText;
        }
    }

    /**
     * 自定义WebViewClient
     */
    @Instrumented
    private class PraiseWebViewClient extends WebViewClient {
        /**
         * Loads every requested URL in the same view and returns true, so links open inside this
         * WebView and not in another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlTmp) {
            view.loadUrl(urlTmp);
            return true;
        }

        /**
         * Calls super first, then reports the finished page to the instrumentation hook.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            WebViewInstrumentation.webViewPageFinished(PraiseFragment.class, webView);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }
    }

    /**
     * 自定义WebChromeClient
     */
    private class AlertChromeClient extends WebChromeClient {
        /**
         * Replaces a page's JavaScript alert with a native dialog that has one button and cannot
         * be cancelled; the 5 passed to the builder is a theme argument.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity(), 5);
            localBuilder.setTitle("提示").setMessage(message)
                    .setPositiveButton("确定", null);
            // Returning false leaves key events unhandled, and with setCancelable(false) the back
            // key does not close the dialog.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            });
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            // The alert is confirmed at once, so page script carries on without waiting for the
            // dialog button, and returning true stops the WebView's own alert.
            result.confirm();
            return true;
        }
    }

    /**
     * 自定义ValueFormatter
     */
    private class ScoreValueFormatter implements ValueFormatter {

        /**
         * Keeps only the first character of the value's text; for example 4.5f becomes "4.5" and
         * is shown as "4".
         */
        @Override
        public String format(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String result = "" + value;
            if (result.length() > 1) {
                result = result.substring(0, 1);
            }
            return result;
        }
    }
}
