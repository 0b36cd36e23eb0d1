/*
 * Base screen that gives every activity its own request helper, releases that helper when the
 * activity is destroyed, and offers a helper that closes the soft keyboard for whichever view
 * holds focus.
 */
package com.tortemex.ecargroupon.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortemex.ecargroupon.net.RequestHelper;

/**
 * 页面基类：持有网络请求，页面销毁时取消未完成的请求
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Built when the activity object is created, so each screen owns a separate helper, and
     * subclasses can already use it in onCreate.
     */
    protected RequestHelper requestHelper = new RequestHelper();

    @Override
    protected void onDestroy() {
        requestHelper.dispose();
        super.onDestroy();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the method
        // does nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
