/*
 * Supplies the widget's list rows. On each data-set change it requests the widget list for the
 * saved city and parses the response into WidgetBean objects. It writes those beans as JSON under
 * the "WIDGET" cache key, which MyWidget reads to resolve row clicks. getViewAt picks one of three
 * row layouts by the bean's type, fills in its text and image, and attaches a fill-in intent with
 * the row position. The widgets list is shared by the parsing callback and the view getters.
 */
package com.tortemex.ecargroupon.Widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.HttpInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.widget.WidgetBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.LocationHelper;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Row positions index this list and the cached JSON copy alike, so both must keep the same
     * order.
     */
    private List<WidgetBean> widgets = new ArrayList<WidgetBean>();
    private Context context;
    private RequestHelper apiClient = null;

    public WidgetListFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // The city code of the saved location is the only request parameter.
        String cityId = LocationHelper.getInstance().getSavedLocation().getCode();
        Map<String, String> param = new HashMap<String, String>();
        param.put("cityid", cityId);
        if (apiClient == null)
            apiClient = new RequestHelper();
        // Only the success callback touches the list. On either error callback the previous rows
        // stay.
        apiClient.request(context, 49, param, false, new RequestHelper.ResultCallback() {

            @Override
            public void onStatusError(String errorMsg) {
            }

            @Override
            public void onSuccess(String result) {
                parseWidgetList(result);
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    private void parseWidgetList(String result) {
        // The list is cleared before parsing. If parsing fails partway, the items added so far
        // remain; a response without "data" or "widgetlist" throws inside the try and leaves the
        // list empty.
        widgets.clear();
        try {
            JSONObject jsonObject = null;

            jsonObject = JSONObjectInstrumentation.init(result);


            JSONArray array = jsonObject.optJSONObject("data").optJSONArray("widgetlist");

            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObj = array.optJSONObject(i);
                String type = jsonObj.optString("type");

                WidgetBean widgetBean = new WidgetBean();
                widgetBean.setType(type);
                // A bean whose type is not "1", "2" or "3" is still added with only its type set,
                // and getViewAt returns null for it.
                if (type.equals("1")) {
                    widgetBean.setGrouponId(jsonObj.optString("grouponid"));
                    widgetBean.setGrouponSuperscript(jsonObj.optString("superscript"));
                    widgetBean.setGrouponName(jsonObj.optString("grouponname"));
                    widgetBean.setGrouponImg(jsonObj.optString("imgurl"));
                    widgetBean.setGrouponType(jsonObj.optString("groupontype"));
                } else if (type.equals("2")) {
                    widgetBean.setCarName(jsonObj.optString("zhname"));
                    widgetBean.setCarBrand(jsonObj.optString("brandname"));
                    widgetBean.setCarSerial(jsonObj.optString("serialname"));
                    widgetBean.setCarBrandId(jsonObj.optString("brandid"));
                    widgetBean.setCarSerialId(jsonObj.optString("serialid"));
                    widgetBean.setCarPrice(jsonObj.optString("guideprice"));
                    widgetBean.setCarImg(jsonObj.optString("seriallogo"));
                } else if (type.equals("3")) {
                    widgetBean.setLiveArea(jsonObj.optString("livearea"));
                    widgetBean.setLiveWapUrl(jsonObj.optString("livewapurl"));
                    widgetBean.setLiveCreateTime(jsonObj.optString("createtime"));
                    widgetBean.setLiveEndTime(jsonObj.optString("endtime"));
                    widgetBean.setLiveTitle(jsonObj.optString("title"));
                    widgetBean.setLiveShareUrl(jsonObj.optString("shareurl"));
                    widgetBean.setLiveStartTime(jsonObj.optString("starttime"));
                    widgetBean.setLiveShareContent(jsonObj.optString("sharecontent"));
                    widgetBean.setLiveShareImg(jsonObj.optString("shareimg"));
                    widgetBean.setLiveId(jsonObj.optString("liveid"));
                    widgetBean.setLiveImg(jsonObj.optString("thumb"));
                    widgetBean.setLiveShareTitle(jsonObj.optString("sharetitle"));
                }

                widgets.add(widgetBean);

                // The cache is rewritten after every added item, so it ends matching the full
                // list. With an empty array the loop never runs and the earlier cache entry stays.
                String jsonData = JSON.toJSONString(widgets);
                AppUtils.saveCache(context, "WIDGET", jsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = null;
        // Out-of-range positions return no view.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        String type = widgets.get(position).getType();
        Intent fillInIntent = new Intent();
        // The key equals MyWidget.EXTRA_ITEM_POSITION. It is merged into the list's click
        // template, so the click broadcast carries this index.
        fillInIntent.putExtra("item_position", position);
        if (type.equals("1")) {
            views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_groupon);
            views.setTextViewText(R.id.item_layout_widget_groupon_list_title,
                    widgets.get(position).getGrouponName());
            views.setTextViewText(R.id.item_layout_widget_groupon_list_superscript,
                    widgets.get(position).getGrouponSuperscript());
            // The image is fetched on the calling thread, one download per row. A failed download
            // leaves the image view with a null bitmap.
            views.setImageViewBitmap(R.id.item_layout_widget_groupon_list_img,
                    downloadBitmap(widgets.get(position).getGrouponImg()));
            views.setOnClickFillInIntent(R.id.item_layout_widget_groupon_list_layout, fillInIntent);
        } else if (type.equals("2")) {
            views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_car);
            views.setTextViewText(R.id.item_layout_widget_car_list_title,
                    widgets.get(position).getCarSerial());
            views.setTextViewText(R.id.item_layout_widget_car_list_price,
                    widgets.get(position).getCarPrice());
            views.setImageViewBitmap(R.id.item_layout_widget_car_list_img,
                    downloadBitmap(widgets.get(position).getCarImg()));
            views.setOnClickFillInIntent(R.id.item_layout_widget_car_list_layout, fillInIntent);
        } else if (type.equals("3")) {
            views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_live);
            views.setTextViewText(R.id.item_layout_widget_live_list_title,
                    widgets.get(position).getLiveTitle());
            views.setImageViewBitmap(R.id.item_layout_widget_live_list_img,
                    downloadBitmap(widgets.get(position).getLiveImg()));
            views.setOnClickFillInIntent(R.id.item_layout_widget_live_list_layout, fillInIntent);
        }

        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three row layouts that getViewAt can inflate.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; hasStableIds is false, so the host does not rely on them across
        // reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Opens the URL, decodes the stream, and returns the bitmap. An IOException, including a
     * malformed or missing URL, is caught and gives null.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            final URLConnection connection = HttpInstrumentation.openConnection(new URL(url).openConnection());
            connection.connect();
            final InputStream inputStream = connection.getInputStream();
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            bitmap = BitmapFactoryInstrumentation.decodeStream(bufferedInputStream);
            // The streams are closed only on the success path; if an exception is thrown, they are
            // not closed here.
            bufferedInputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
