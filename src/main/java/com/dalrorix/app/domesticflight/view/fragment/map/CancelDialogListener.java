/*
 * Button handler for a dialog that cancels that dialog when pressed; the network settings dialog
 * uses it for its Cancel button.
 */
package com.dalrorix.app.domesticflight.view.fragment.map;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
