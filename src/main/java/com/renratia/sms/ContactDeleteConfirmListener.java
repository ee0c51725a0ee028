/*
 * Confirms a delete from ContactScreen by removing the contact the screen last picked, which also
 * reloads the list, and then dismisses the dialog.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ContactDeleteConfirmListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactDeleteConfirmListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        screen.deleteContact(screen.pendingContact);
        dialog.dismiss();
    }
}
