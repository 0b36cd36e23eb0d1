/*
 * An app widget provider. Its list rows come from WidgetSetService, and its four buttons and its
 * list items send broadcasts back to this same class. onReceive acts on the broadcast action.
 * Refresh asks every widget's list to reload. The buttons open the app with a "widget_type" extra.
 * A list click looks up the item in the JSON cache written by WidgetListFactory and opens the app
 * with that item's fields. Each launch targets MainActivity when AppUtils.isAppRunning is set, and
 * LaunchActivity otherwise.
 */
package com.tortemex.ecargroupon.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.tortemex.ecargroupon.LaunchActivity;
import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.widget.WidgetBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.net.RequestHelper;

import java.util.List;

public class MyWidget extends AppWidgetProvider {

    public static final String EXTRA_ITEM_POSITION = "item_position";
    /**
     * Broadcast actions set on this provider's own PendingIntents and matched again in onReceive.
     */
    private static final String ACTION_FRESH = "com.tortemex.ecargroupon.FRESH";
    private static final String ACTION_CAR = "com.tortemex.ecargroupon.CAR";
    private static final String ACTION_BUY = "com.tortemex.ecargroupon.BUY";
    private static final String ACTION_LIVE = "com.tortemex.ecargroupon.LIVE";
    private static final String ACTION_LIST_ITEM_CLICK = "com.tortemex.ecargroupon.LISTVIEW.ITEM.CLICK";

    private RequestHelper apiClient = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Created on the first update and disposed in onDeleted.
        if (apiClient == null)
            apiClient = new RequestHelper();

        RemoteViews views;
        // 初始化Intent和PendingIntent
        Intent i = null;
        PendingIntent pi = null;
        // RemoteViews绑定布局
        // 获取appWidgetManager，更新Widget
        updateListViews(context, appWidgetManager, appWidgetIds, null);

        i = new Intent(context, MyWidget.class);
        i.setAction(ACTION_FRESH);
        // All these PendingIntents use request code 0. They stay separate because their actions
        // differ, and intent matching compares the action.
        pi = PendingIntent.getBroadcast(context, 0, i, 0);
        views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setOnClickPendingIntent(R.id.widget_fresh, pi);

        // 在PendingIntent中设置了ACTION，在onReceive函数中依据ACTION进行处理
        i = new Intent(context, MyWidget.class);
        i.setAction(ACTION_CAR);
        pi = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_car, pi);

        i = new Intent(context, MyWidget.class);
        i.setAction(ACTION_BUY);
        pi = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_buy, pi);

        i = new Intent(context, MyWidget.class);
        i.setAction(ACTION_LIVE);
        pi = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_live, pi);

        // Applies the same button bindings to every widget id in one call.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * 为每个Widget绑定列表适配器和列表项点击模板
     */
    private void updateListViews(Context context,
                                 AppWidgetManager appWidgetManager, int[] appWidgetIds,
                                 long[] nextPage) {
        // Each widget id gets its own adapter intent and click template.
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetSetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Extras are ignored when intents are compared. Putting the intent's own URI form into
            // its data makes each widget id's adapter intent distinct, so the service does not
            // reuse one factory for all widgets.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget);
            views.setRemoteAdapter(R.id.widget_listview, intent);

            Intent clickIntent = new Intent(context, MyWidget.class);
            clickIntent.setAction(ACTION_LIST_ITEM_CLICK);
            // Template for row clicks. Each row's fill-in intent adds EXTRA_ITEM_POSITION, and the
            // result arrives in onReceive as ACTION_LIST_ITEM_CLICK.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(
                    context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.widget_listview,
                    clickPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // Makes the factory run onDataSetChanged, which fetches the list again.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
                    R.id.widget_listview);
        }
    }

    /**
     * 在PendingIntent的处理函数中对不同Action进行相应处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = null;
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, MyWidget.class);
        if (intent.getAction().equals(ACTION_FRESH)) {
            // Reloads the list of every instance of this provider, not only the one that was
            // tapped.
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn),
                    R.id.widget_listview);
        } else if (intent.getAction().equals(ACTION_LIST_ITEM_CLICK)) {
            // -1 is the marker for a missing position; such broadcasts only reach super.onReceive.
            int position = intent.getIntExtra(EXTRA_ITEM_POSITION, -1);
            if (position != -1) {
                String string = AppUtils.getCache(context, "WIDGET");
                List<WidgetBean> list = null;
                WidgetBean bean = null;
                // Reads the list that WidgetListFactory cached under "WIDGET". An empty cache, a
                // parse that yields null, or a position past its end leaves bean null, and the
                // broadcast is handed to super unchanged.
                if (!TextUtils.isEmpty(string) && (list = JSON.parseArray(string, WidgetBean.class)) != null
                        && position < list.size()) {
                    bean = list.get(position);
                }
                if (bean == null) {
                    super.onReceive(context, intent);
                    return;
                }
                String type = bean.getType();
                // Each type's extras match the fields parsed for that type: grouponId and
                // grouponType for "1", serialId for "2", and the live URL, title, image and share
                // fields for "3".
                if (type.equals("1")) {
                    if (AppUtils.isAppRunning) {
                        i = new Intent(context, MainActivity.class);
                    } else {
                        i = new Intent(context, LaunchActivity.class);
                    }
                    i.putExtra("grouponId", bean.getGrouponId());
                    i.putExtra("grouponType", bean.getGrouponType());
                } else if (type.equals("2")) {
                    if (AppUtils.isAppRunning) {
                        i = new Intent(context, MainActivity.class);
                    } else {
                        i = new Intent(context, LaunchActivity.class);
                    }
                    i.putExtra("serialId", bean.getCarSerialId());
                } else if (type.equals("3")) {
                    if (AppUtils.isAppRunning) {
                        i = new Intent(context, MainActivity.class);
                    } else {
                        i = new Intent(context, LaunchActivity.class);
                    }
                    i.putExtra("liveUrl", bean.getLiveWapUrl());
                    i.putExtra("liveTitle", bean.getLiveTitle());
                    i.putExtra("liveImg", bean.getLiveImg());
                    i.putExtra("liveShareUrl", bean.getLiveShareUrl());
                    i.putExtra("liveShareContent", bean.getLiveShareContent());
                }
                // A broadcast receiver's context is not an activity, so starting an activity from
                // it needs FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // widget_type repeats the item's type, so the receiving activity can pick which
                // fields to read.
                i.putExtra("widget_type", type);
                context.startActivity(i);
            }
        } else if (intent.getAction().equals(ACTION_CAR)) {
            // The buttons send the same widget_type codes as list items: car "2", buy "1", live
            // "3".
            if (AppUtils.isAppRunning) {
                i = new Intent(context, MainActivity.class);
            } else {
                i = new Intent(context, LaunchActivity.class);
            }
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("widget_type", "2");
            context.startActivity(i);
        } else if (intent.getAction().equals(ACTION_BUY)) {
            if (AppUtils.isAppRunning) {
                i = new Intent(context, MainActivity.class);
            } else {
                i = new Intent(context, LaunchActivity.class);
            }
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("widget_type", "1");
            context.startActivity(i);
        } else if (intent.getAction().equals(ACTION_LIVE)) {
            if (AppUtils.isAppRunning) {
                i = new Intent(context, MainActivity.class);
            } else {
                i = new Intent(context, LaunchActivity.class);
            }
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("widget_type", "3");
            context.startActivity(i);
        }

        // AppWidgetProvider's own onReceive sends the standard widget actions on to onUpdate and
        // onDeleted. The custom actions above also pass through it.
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if (apiClient != null) {
            apiClient.dispose();
        }
        super.onDeleted(context, appWidgetIds);
    }


}
