/*
 * Cancel handler for a settings dialog; the click only cancels that dialog.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnClickListener
{
    private RegistrationChecker owner;
    
    SettingsCancelListener(RegistrationChecker owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }

}
