/*
 * Gives each widget list request a fresh WidgetListFactory bound to the application context.
 */
package com.tortemex.ecargroupon.Widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetSetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListFactory(getApplicationContext(), intent);
    }

}
