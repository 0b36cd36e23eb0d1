// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android.harvest;

import java.util.Map;
import java.util.Objects;

/**
 * 用户信息上报。The stand-in records nothing.
 */
public final class Statistics {

    private Statistics() {
    }

    public static void setUserInfo(Map<Objects, Objects> info) {
    }

    public static void onMemberId(String memberId) {
    }
}
