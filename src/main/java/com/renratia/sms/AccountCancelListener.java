/*
 * Cancels the dialog whose button it is set on, so the dialog closes and nothing else runs.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class AccountCancelListener implements DialogInterface.OnClickListener
{
    private ActivationCheck owner;

    AccountCancelListener(ActivationCheck owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
