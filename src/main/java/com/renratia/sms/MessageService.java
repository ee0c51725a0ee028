/*
 * A bound-only service: onBind hands out the one ServiceBinder built around this instance, which
 * MainScreen reaches through bindService.
 */
package com.renratia.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class MessageService extends Service
{
    private final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public final IBinder onBind(Intent intent)
    {
        return binder;
    }
}
