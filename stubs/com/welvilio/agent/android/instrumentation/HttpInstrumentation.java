// Stand-in for the Welvilio APM agent (not served by any registry): only the members this app calls.
package com.welvilio.agent.android.instrumentation;

import java.net.URLConnection;

/**
 * The real agent wraps the connection to time it; the stand-in hands it back unchanged.
 */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
