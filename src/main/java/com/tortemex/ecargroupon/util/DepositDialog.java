/*
 * Shows one shared dialog from the layout_baojiajin_dialog layout, which closes through its cancel
 * row or the back key. The static field lets a new show close the previous dialog first.
 */
package com.tortemex.ecargroupon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.tortemex.ecargroupon.R;

public class DepositDialog {

	private static Dialog dialog;

	public static void show(Context context) {

		dismiss();

		LayoutInflater inflater = LayoutInflater.from(context);

		View layout = inflater.inflate(R.layout.layout_baojiajin_dialog, null);

		RelativeLayout layout_cancel = (RelativeLayout) layout.findViewById(R.id.layout_baojiajin_dialog_cancel);

		layout_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DepositDialog.class);

				DepositDialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				DepositDialog.dismiss();
			}
		});
		// Unlike CommonDialog, show is not wrapped in a try block here, so an exception from it
		// reaches the caller.
		dialog.show();
	}

	public static void dismiss() {

		// Cancel runs only while the dialog is showing, so calling dismiss when nothing is open
		// does nothing.
		if (dialog != null && dialog.isShowing()) {

			dialog.cancel();
		}
	}
}
