/*
 * OK button of the licence dialog: it stores the grouped field text as dialog.key and marks the
 * dialog licensed when verifyCode accepts it. Then, as on the cancel path, it clears busy and
 * posts runAfter.
 */
package com.renratia.sms;

import android.content.DialogInterface;
import android.widget.EditText;

final class LicenseSubmitListener implements DialogInterface.OnClickListener
{
    private LicenseDialog dialog;
    private Runnable runAfter;

    LicenseSubmitListener(LicenseDialog dialog, Runnable runAfter)
    {
        this.dialog = dialog;
        this.runAfter = runAfter;
    }

    public final void onClick(DialogInterface di, int arg1)
    {
        EditText field = (EditText) dialog.view.findViewById(R.id.license_id);
        // The key is grouped again from the raw text, so the stored key has the form the watcher
        // verifies.
        dialog.key = LicenseDialog.groupKey(field.getText().toString());

        if (dialog.verifyCode(dialog.key.getBytes()))
        {
            LicenseDialog.markLicensed(dialog);
        }

        LicenseDialog.clearBusy(dialog);
        dialog.handler.post(runAfter);
    }
}
