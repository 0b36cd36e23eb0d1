package com.tortemex.ecargroupon;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.tortemex.ecargroupon.buycar.BuyCarActivity;
import com.tortemex.ecargroupon.choosecar.SerialCarActivity;
import com.tortemex.ecargroupon.common.CityActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignUpActivity;
import com.tortemex.ecargroupon.my.message.MsgeActivity;
import com.tortemex.ecargroupon.order.OrderActivity;
import com.tortemex.ecargroupon.webview.WebViewActivity;
import com.tortemex.sharelibrary.ShareEcarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen of each main package inflates its layout (every view the code looks up is there and of
 * the type it is cast to) and comes up.
 */
public class ScreensTest extends ServerTestCase {

    @Test
    public void aScreenOfEachPackageComesUp() throws Exception {
        Class<?>[] screens = {MainActivity.class, BuyCarActivity.class, SerialCarActivity.class, CityActivity.class,
                ZhekouSignUpActivity.class, MsgeActivity.class, OrderActivity.class, WebViewActivity.class,
                ShareEcarActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}
