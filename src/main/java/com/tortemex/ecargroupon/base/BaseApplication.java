/*
 * Puts the application context in a static field when the process starts, so code without its own
 * Context can reach one.
 */
package com.tortemex.ecargroupon.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局 Context
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
