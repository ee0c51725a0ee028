package com.renratia.sms;

import android.content.DialogInterface;

final class ContactDismissListener implements DialogInterface.OnClickListener
{
    private ContactScreen screen;
    
    ContactDismissListener(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        screen.dismissContact(screen.pendingContact);
        dialog.dismiss();
    }
}
