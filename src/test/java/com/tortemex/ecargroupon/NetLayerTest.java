/*
 * Checks RequestHelper and UserSession directly against the test server: fetching a guid while the
 * server is stopped, a signed request that contains an empty value, and the session from SMS code
 * to sign-out. call turns the three callback outcomes into one tagged string and waits until one
 * arrives. The sign-in test also checks that requests needing a user pass while the session holds
 * one and show a prompt once it is cleared.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.content.Context;

import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request layer against the server stand-in: signing, the guid without a server, the session.
 */
public class NetLayerTest extends ServerTestCase {
    /**
     * The application context, used wherever no activity is needed.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a request ended with: "ok:", "status:" or "error". */
    private String call(Context ctx, int index, Map<String, String> params) throws Exception {
        // The holder lets the anonymous callback store the outcome that the wait below polls for.
        final AtomicReference<String> result = new AtomicReference<>();
        new RequestHelper().request(ctx, index, params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                result.set("ok:" + response);
            }

            @Override
            public void onError() {
                result.set("error");
            }

            @Override
            public void onStatusError(String response) {
                result.set("status:" + response);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void withTheServerAwayFetchGuidStoresOneAndTheDeviceId() throws Exception {
        // With the server stopped the fetch still stores a guid; the test asserts the exact stored
        // value.
        server.stop();
        new RequestHelper().fetchGuid(context, 27);
        waitFor(() -> AppUtils.getGuid(context) != null);
        assertEquals("1a1b2c3d4e5f60708", AppUtils.getGuid(context));
    }

    @Test
    public void theServerAcceptsTheSignatureWithEmptyValuesLeftOut() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cityid", "110000");
        // An empty brandid stays in the map; the request passes only if both sides leave it out of
        // the signature.
        params.put("brandid", "");
        params.put("page", "1");
        assertTrue(call(context, 2, params).startsWith("ok:"));
    }

    @Test
    public void signInKeepsTheUserAndSendsItsTokenUntilSignOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13912345678";
        UserSession.requestSmsCode(new RequestHelper(), activity, phone);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Always sends a code that differs from the one the server issued, whatever that code is.
        UserSession.login(new RequestHelper(), activity, phone, "000000".equals(server.store().smsCode(phone)) ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn(context));

        UserSession.login(new RequestHelper(), activity, phone, server.store().smsCode(phone));
        waitFor(() -> UserSession.isLoggedIn(context));
        assertNotNull(UserSession.getUser(context).getToken());
        assertTrue(activity.isFinishing());
        // The first broadcast sent is the login broadcast, so screens listening for it can
        // refresh.
        assertEquals("com.tortemex.groupon.msg.login", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // requests that need a user pass with the stored uid and token
        assertTrue(call(context, 40, new HashMap<String, String>()).startsWith("ok:"));

        UserSession.clearUser(context);
        // Once the session is cleared, request 40 shows the sign-in prompt; the callback is null
        // here and the toast is the only outcome checked.
        new RequestHelper().request(context, 40, new HashMap<String, String>(), false, null);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
