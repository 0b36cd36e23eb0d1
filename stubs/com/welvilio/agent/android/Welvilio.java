// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android;

import android.content.Context;

/**
 * 探针入口：Welvilio.withApplicationToken(token).withChannelId(channel).start(context)。
 * The stand-in holds the settings and reports nothing.
 */
public final class Welvilio {

    private final String applicationToken;
    private String channelId;

    private Welvilio(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static Welvilio withApplicationToken(String token) {
        return new Welvilio(token);
    }

    public Welvilio withChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * The real agent starts its harvest here; the stand-in sends nothing anywhere.
     */
    public void start(Context context) {
    }
}
