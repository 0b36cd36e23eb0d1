/*
 * Shows a shared dialog that asks the user to pick a payment type and reports the pick as a number
 * through PayTypeListener. Each row click passes the event to CrashTrail, then calls the listener,
 * then closes the dialog. The cancel row and the back key just close it. The static field makes a
 * new show close any previous dialog.
 */
package com.tortemex.ecargroupon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.tortemex.ecargroupon.R;

public class PayDialog {

	private static Dialog dialog;

	public static void show(Context context, final PayTypeListener listener) {

		dismiss();

		LayoutInflater inflater = LayoutInflater.from(context);

		View layout = inflater.inflate(R.layout.layout_pay_dialog, null);

		RelativeLayout layout_cancel = (RelativeLayout) layout.findViewById(R.id.layout_pay_dialog_cancel);
		LinearLayout layout_zhifubao = (LinearLayout) layout.findViewById(R.id.layout_pay_dialog_zhifubao);
		LinearLayout layout_weixin = (LinearLayout) layout.findViewById(R.id.layout_pay_dialog_weixin);

		layout_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PayDialog.class);

				PayDialog.dismiss();
			}
		});

		layout_zhifubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PayDialog.class);

				// The layout_zhifubao row reports 0.
				listener.onPayTypeSelected(0);

				PayDialog.dismiss();
			}
		});

		layout_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, PayDialog.class);

				// The layout_weixin row reports 1. The listener runs before the dialog closes, so
				// the dialog is still showing during the call.
				listener.onPayTypeSelected(1);

				PayDialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				PayDialog.dismiss();
			}
		});
		// show is not guarded here, so an exception from it reaches the caller and leaves the
		// field pointing at the new, unshown dialog.
		dialog.show();
	}

	public static void dismiss() {

		if (dialog != null && dialog.isShowing()) {

			dialog.cancel();
		}
	}

	/**
	 * show needs a non-null listener if either payment row can be clicked, since the listener is
	 * called without a check.
	 */
	public interface PayTypeListener {

		void onPayTypeSelected(int type);
	}
}
