/*
 * Shows one shared modal dialog built from the dialog_common layout. The static field holds the
 * current dialog, so show replaces any open one and dismiss closes it from anywhere.
 */
package com.tortemex.ecargroupon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.tortemex.ecargroupon.R;

public class CommonDialog {
	
	private static Dialog dialog;
	
	public static void show(final Activity activity){
		
		dismiss();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		View layout = inflater.inflate(R.layout.dialog_common, null);

		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// The back key cancels the dialog, but touches outside it do not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
		// Any exception from show is swallowed. The field then holds a dialog that is not showing,
		// which dismiss skips.
		try {
			
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	public static void dismiss(){
		
		if (dialog != null && dialog.isShowing()) {
			
			dialog.cancel();
		}
	}
}
