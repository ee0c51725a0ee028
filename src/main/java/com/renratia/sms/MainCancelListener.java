/*
 * Button handler for a MainScreen dialog; a click just cancels the dialog.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class MainCancelListener implements DialogInterface.OnClickListener
{
    private MainScreen screen;
    
    MainCancelListener(MainScreen mainScreen)
    {
        screen = mainScreen;
    }
    
    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
