/*
 * Cancel button of the licence dialog: it clears the busy flag through LicenseDialog.clearBusy,
 * then posts runAfter on the dialog's handler, so the callback runs later on that handler's thread
 * rather than inside the click.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class LicenseCancelListener implements DialogInterface.OnClickListener
{
    private LicenseDialog dialog;
    private Runnable runAfter;

    LicenseCancelListener(LicenseDialog dialog, Runnable runAfter)
    {
        this.dialog = dialog;
        this.runAfter = runAfter;
    }

    public final void onClick(DialogInterface di, int arg1)
    {
        LicenseDialog.clearBusy(dialog);
        dialog.handler.post(runAfter);
    }
}
