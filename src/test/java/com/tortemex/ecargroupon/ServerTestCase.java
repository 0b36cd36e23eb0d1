package com.tortemex.ecargroupon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server stand-in on the port the app's api_base_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = startOnAppPort();
        // the device's id, which the host gives a real phone
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
    }

    /** Starts the stand-in on the app's port, waiting while another run on this machine holds it. */
    static ApiServer startOnAppPort() throws Exception {
        long end = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                return ApiServer.start(ApiServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() {
        // lets pending main-thread work (such as ButterKnife re-enabling clicks) finish in this test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * The screen as the system brings it back after ending the app in the background: a new one
     * from the state the shown one saved, parcelled as a device keeps it.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T restored(T shown) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(shown.getClassLoader());
        parcel.recycle();
        return Robolectric.buildActivity((Class<T>) shown.getClass(), shown.getIntent()).setup(kept).get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
