/*
 * Cancel handler for the save-contact dialog; it cancels the dialog and leaves the screen
 * untouched.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ContactSaveCancelListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactSaveCancelListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
