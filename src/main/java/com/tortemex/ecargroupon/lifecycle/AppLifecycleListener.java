/*
 * Callbacks a component implements to receive app create, resume, pause and destroy events.
 */
package com.tortemex.ecargroupon.lifecycle;

import android.content.Context;

/**
 * application lifecycle listener
 *
 */

public interface AppLifecycleListener {
    void onCreate(Context context);

    void onResume();

    void onPause();

    void onDestroy(Context context);
}
