/*
 * Runnable that closes the controller's loading dialog if one exists; exceptions from dismiss are
 * swallowed.
 */
package com.tortemex.ecargroupon.bf;

final class DismissDialogTask implements Runnable {
    DismissDialogTask(LoadingDialogController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        // The dialog reference is kept after dismiss, so a later ShowDialogTask can reuse the same
        // instance.
        if (owner.dialog != null) {
            try {
                owner.dialog.dismiss();
            } catch (Exception e) {
                /* ignore */
            }
        }
    }

    final LoadingDialogController owner;
}
