/*
 * Cancel button of PinEntryDialog: it clears the dialog's busy state, then posts runAfter on the
 * dialog's handler, so the callback runs afterwards with nothing saved.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class PinCancelListener implements DialogInterface.OnClickListener
{
    private PinEntryDialog dialog;
    private Runnable runAfter;

    PinCancelListener(PinEntryDialog dialog, Runnable runAfter)
    {
        this.dialog = dialog;
        this.runAfter = runAfter;
    }

    public final void onClick(DialogInterface di, int arg1)
    {
        PinEntryDialog.clearBusy(dialog);
        dialog.handler.post(runAfter);
    }
}
