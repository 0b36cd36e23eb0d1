/*
 * Runnable that lazily creates the controller's loading dialog and shows it if it is hidden.
 */
package com.tortemex.ecargroupon.bf;

final class ShowDialogTask implements Runnable {
    ShowDialogTask(LoadingDialogController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        if (owner.dialog == null) {
            // Created only once; cancelable is applied only at creation, so later changes to
            // owner.cancelable do not reach an existing dialog.
            owner.dialog = owner.new LoadingDialog(owner.context);
            owner.dialog.setCancelable(owner.cancelable);
        }

        try {
            // The isShowing check avoids showing the dialog twice; any failure is swallowed.
            if (!owner.dialog.isShowing())
                owner.dialog.show();
        } catch (Exception e) {
            /* ignore */
        }
    }

    final LoadingDialogController owner;
}
