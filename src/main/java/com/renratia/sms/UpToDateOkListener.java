/*
 * OK handler for the up-to-date and check-failed dialogs; it only cancels the dialog.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class UpToDateOkListener implements DialogInterface.OnClickListener
{
    private UpdateCheckResult owner;
    
    UpToDateOkListener(UpdateCheckResult owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel(); 
    }
}
