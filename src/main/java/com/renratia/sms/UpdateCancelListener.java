/*
 * Cancel handler for the download prompt: it closes the dialog and does not open the download URI.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener
{
    private DownloadPrompt owner;
    
    UpdateCancelListener(DownloadPrompt owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel(); 
    }

}
