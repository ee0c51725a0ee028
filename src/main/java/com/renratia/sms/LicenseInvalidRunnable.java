/*
 * Shows a dialog on owner.screen saying the license is invalid. Passing null as the OK listener
 * means the button only closes the dialog.
 */
package com.renratia.sms;

import android.app.AlertDialog;

final class LicenseInvalidRunnable implements Runnable
{
    private LicenseCallback owner;
    
    LicenseInvalidRunnable(LicenseCallback owner)
    {
        this.owner = owner;
    }
    
    public final void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.screen); 
        builder.setTitle(R.string.app_license_title);
        builder.setMessage(R.string.app_license_invalid); 
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.button_ok, null); 
        builder.show();
    }
}
