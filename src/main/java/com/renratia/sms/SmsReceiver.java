/*
 * Turns an incoming SMS broadcast into one stored message and a refresh signal for the main
 * screen.
 */
package com.renratia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Stores each incoming SMS as a new incoming message, then tells the main screen through
 * com.pm.sms.SMS_RECEIVED.
 */
public final class SmsReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Any other action delivered to this receiver is ignored.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()))
        {
            return;
        }

        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);

        if (parts == null || parts.length == 0)
        {
            return;
        }

        // The parts of a multipart SMS are joined in array order with nothing between them.
        StringBuilder body = new StringBuilder();

        for (SmsMessage part : parts)
        {
            body.append(part.getMessageBody());
        }

        TextMessage message = new TextMessage(body.toString(), 1);
        message.setAddress(parts[0].getOriginatingAddress());
        // Sender and timestamp come from the first part only, and the timestamp is the one the
        // message carries rather than the arrival time.
        message.setTime(parts[0].getTimestampMillis());
        new MessageStore(context).addMessage(message);

        // Sent only after addMessage returns, so a listener that reloads sees the new row.
        context.sendBroadcast(new Intent("com.pm.sms.SMS_RECEIVED"));
    }
}
