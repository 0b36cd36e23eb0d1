/*
 * Fans app lifecycle events out to registered AppLifecycleListener objects. One lazily created
 * instance holds the list, and each dispatch method calls the matching callback on the listeners
 * in registration order.
 */
package com.tortemex.ecargroupon.lifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * App生命周期分发类
 */

public class LifecycleDispatcher {


    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LifecycleDispatcher instance;
    private List<AppLifecycleListener> listeners =null;

    private LifecycleDispatcher(){
        listeners =new ArrayList<>();

    }

    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (LifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new LifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchCreate(Context context) {

        // Null entries are skipped rather than failing the loop.
        for (AppLifecycleListener listener :listeners){
            if(listener!=null)
                listener.onCreate(context);
        }
    }

    /**
     * There is no null or duplicate check: a null entry is skipped at dispatch, and a duplicate is
     * called twice. There is no removal.
     */
    public void addListener(AppLifecycleListener listener){
        listeners.add(listener);
    }

    public void dispatchResume() {


        for (AppLifecycleListener listener :listeners){
            if(listener!=null)
                listener.onResume();
        }
    }

    public void dispatchDestroy(Context context) {
        for (AppLifecycleListener listener :listeners){
            if(listener!=null)
                listener.onDestroy(context);
        }
    }

    public void dispatchPause() {

        for (AppLifecycleListener listener :listeners){
            if(listener!=null)
                listener.onPause();
        }
    }
}
