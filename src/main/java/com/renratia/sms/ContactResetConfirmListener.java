/*
 * Confirm handler for the reset dialog. It first calls ContactScreen.resetContacts for the held
 * screen, then cancels the dialog.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ContactResetConfirmListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactResetConfirmListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        ContactScreen.resetContacts(screen);
        dialog.cancel();
    }
}
