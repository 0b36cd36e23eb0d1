/*
 * Dialog key listener that swallows the back key so a dialog cannot be dismissed with it.
 */
package com.tortemex.ecargroupon.bf;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dlg, int keyCode, KeyEvent evt) {
		// Returning true consumes both the down and up events for back, so the dialog never sees
		// it; any other key returns false and passes through.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
