// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps {@code new JSONObject(String)}; the stand-in only parses.
 */
public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
