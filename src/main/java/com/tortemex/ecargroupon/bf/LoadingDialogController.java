/*
 * Keeps the context and the cancelable flag for a loading dialog, plus the LoadingDialog once one
 * is made; the dialog field starts null.
 */
package com.tortemex.ecargroupon.bf;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：ShowDialogTask 显示、DismissDialogTask 关闭
 */
final class LoadingDialogController {
    final Context context;
    final boolean cancelable;
    LoadingDialog dialog;

    LoadingDialogController(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    /**
     * A ProgressDialog subclass that adds no behaviour of its own.
     */
    final class LoadingDialog extends ProgressDialog {
        LoadingDialog(Context context) {
            super(context);
        }
    }
}
