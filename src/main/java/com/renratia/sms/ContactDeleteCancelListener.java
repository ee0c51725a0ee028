/*
 * Dialog button handler that only cancels the dialog it belongs to, leaving the ContactScreen as
 * it was.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ContactDeleteCancelListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactDeleteCancelListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
