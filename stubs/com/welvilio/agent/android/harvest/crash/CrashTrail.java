// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android.harvest.crash;

import android.view.View;

/**
 * 崩溃轨迹（用户操作记录）。The stand-in records nothing.
 */
public final class CrashTrail {

    private static final CrashTrail INSTANCE = new CrashTrail();

    private CrashTrail() {
    }

    public static CrashTrail getInstance() {
        return INSTANCE;
    }

    public void onClickEventEnter(View view, Class<?> owner) {
    }

    public void onItemClickEnter(View view, int position, Class<?> owner) {
    }

    public void onItemSelectedEnter(View view, int position, Class<?> owner) {
    }

    public void onPageSelectedEnter(int position, Class<?> owner) {
    }
}
