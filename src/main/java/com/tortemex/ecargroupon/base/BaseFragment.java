/*
 * Fragment counterpart of the base activity: each fragment owns a request helper that is released
 * in onDestroy, plus a helper that closes the soft keyboard through the host activity.
 */
package com.tortemex.ecargroupon.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortemex.ecargroupon.net.RequestHelper;

/**
 * Fragment 基类：持有网络请求，销毁时取消未完成的请求
 */
public class BaseFragment extends Fragment {
    protected RequestHelper requestHelper = new RequestHelper();

    @Override
    public void onDestroy() {
        requestHelper.dispose();
        super.onDestroy();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // getActivity is null while the fragment is detached, so in that case the focus lookup is
        // skipped and the method does nothing.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
