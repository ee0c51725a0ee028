/*
 * Button handler for a contact-list dialog; a click just cancels that dialog and changes nothing
 * on the screen.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ContactListCancelListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactListCancelListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
