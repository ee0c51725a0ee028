/*
 * Wraps one SmsManager send behind a mode switch and an optional progress dialog that is closed on
 * failure.
 */
package com.renratia.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * Sends one text to one address through SmsManager. Send mode 2, the mode of devices without
 * telephony, sends nothing.
 */
final class SmsSender
{
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Stays 0 until setSendMode is called, so a fresh sender does send.
     */
    private int sendMode;

    SmsSender(Context context)
    {
        this.context = context;
    }

    void setProgressDialog(ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    void setSendMode(int sendMode)
    {
        this.sendMode = sendMode;
    }

    /**
     * True when the text went to SmsManager. A failed send also dismisses the progress dialog.
     */
    boolean send(String address, String text)
    {
        // Checked before SmsManager is touched, so mode 2 never reaches telephony.
        if (sendMode == 2)
        {
            Log.w("com.renratia.SmsSender", "send mode 2 (no telephony): no SMS sent to " + address);
            return false;
        }

        try
        {
            // No sent or delivery intents are passed, so true means only that the send was handed
            // over, not that it was delivered.
            SmsManager.getDefault().sendTextMessage(address, null, text, null, null);
            return true;
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.SmsSender", "send exception " + ex.getMessage());

            // On success the dialog is left open for the caller to close.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }

            return false;
        }
    }
}
