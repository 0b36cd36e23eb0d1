/*
 * Shows a shared progress dialog for an activity and returns it; releasing the back key on it also
 * finishes the activity. show replaces any dialog already open. dismiss can be called from
 * anywhere and stops the tracked animation, if one is running, before cancelling.
 */
package com.tortemex.ecargroupon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.tortemex.ecargroupon.R;

public class ProgressDialog {
	
	private static Dialog dialog;
	private static AnimationDrawable animationDrawable;
	
	public static Dialog show(final Activity activity){
		
		dismiss();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		View layout = inflater.inflate(R.layout.progress_dialog, null);

		dialog = new Dialog(activity, R.style.ProgresDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// The back key cancels the dialog, while touches outside it are ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {

				dismiss();
			}
		});
		// An exception from show is swallowed; the dialog still gets the key listener and is still
		// returned.
		try {
			
			dialog.show();
		} catch (Exception e) {

		}
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// A back-key release finishes the activity. Returning false
				// still lets the dialog handle back itself.
				if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
					
					activity.finish();
				}
				
				return false;
			}
		});
		return dialog;
	}
	
	public static void dismiss(){
		
		if (dialog != null && dialog.isShowing()) {
			
			// The animation is stopped and released only while the dialog is showing.
			if (animationDrawable != null && animationDrawable.isRunning()) {
				
				animationDrawable.stop();
				animationDrawable = null;
			}
			
			dialog.cancel();
		}
	}
}
