/*
 * Cancels the dialog whose button it serves, closing it with no other effect.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
