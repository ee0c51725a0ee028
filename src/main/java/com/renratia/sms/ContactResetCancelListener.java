/*
 * Cancel handler for the contact reset dialog: it only cancels the dialog and nothing is reset.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ContactResetCancelListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactResetCancelListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
