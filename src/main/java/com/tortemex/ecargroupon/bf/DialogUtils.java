/*
 * Builds and shows a two-button alert dialog that the user can only leave through its buttons.
 */
package com.tortemex.ecargroupon.bf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class DialogUtils {
	/**
	 * Evaluated once at class load. API 11 is Honeycomb, where the button order on screen changed.
	 */
	private static boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= 11;

	public static Dialog showDialog(Context context, String title,
			String content, String cancelStr,
			DialogInterface.OnClickListener cancelClick, String okStr,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// On Honeycomb or later, ok goes in the positive slot and cancel in the negative slot. On
		// earlier versions the two are swapped, so both appear on the same sides as on newer
		// devices. An empty or null label leaves that button out.
		if (isHoneycombOrLater) {
			if (!TextUtils.isEmpty(okStr))
				builder.setPositiveButton(okStr, okListener);

			if (!TextUtils.isEmpty(cancelStr))
				builder.setNegativeButton(cancelStr, cancelClick);
		} else {
			if (!TextUtils.isEmpty(cancelStr))
				builder.setPositiveButton(cancelStr, cancelClick);

			if (!TextUtils.isEmpty(okStr))
				builder.setNegativeButton(okStr, okListener);

		}

		builder.setTitle(title);
		builder.setMessage(content);
		Dialog dlg = builder.create();
		// With outside touch disabled and the back key consumed by BackKeyListener, the dialog can
		// be closed only by a button or by code.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setOnKeyListener(new BackKeyListener());
		// Any failure from show is swallowed, so the caller still gets the created dialog even
		// when it never appeared on screen.
		try {
			dlg.show();
		} catch (Throwable e) {
			// ignore
		}

		return dlg;
	}

	/**
	 * 构造一个确认对话框
	 */
	private static AlertDialog.Builder createButtonBuilder(Context context,
			String cancelStr, DialogInterface.OnClickListener cancelClick,
			String okStr, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (isHoneycombOrLater) {
			// Unlike showDialog, this builder also skips a button whose listener is null.
			if (!TextUtils.isEmpty(okStr) && okListener != null)
				builder.setPositiveButton(okStr, okListener);

			if (!TextUtils.isEmpty(cancelStr) && cancelClick != null)
				builder.setNegativeButton(cancelStr, cancelClick);
		} else {
			if (!TextUtils.isEmpty(cancelStr) && cancelClick != null)
				builder.setPositiveButton(cancelStr, cancelClick);

			if (!TextUtils.isEmpty(okStr) && okListener != null)
				builder.setNegativeButton(okStr, okListener);

		}
		return builder;
	}
}
