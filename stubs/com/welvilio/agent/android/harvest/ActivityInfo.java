// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android.harvest;

/**
 * 页面生命周期埋点。The stand-in records nothing.
 */
public final class ActivityInfo {

    private ActivityInfo() {
    }

    public static void startTraceActivity(String name) {
    }

    public static void endTraceActivity(String name) {
    }

    public static void resumeActivity(String name, String pageName) {
    }

    public static void endResumeTrace(String name) {
    }

    public static void pauseActivity(String name) {
    }

    public static void finishActivity(String name) {
    }

    public static void onStartTrace(String name) {
    }

    public static void endStartTrace(String name) {
    }

    public static void stopActivity() {
    }
}
