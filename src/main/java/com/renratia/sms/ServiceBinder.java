/*
 * Hands a bound client the MessageService itself through the service field.
 */
package com.renratia.sms;

import android.os.Binder;

final class ServiceBinder extends Binder
{
    final MessageService service;

    ServiceBinder(MessageService service)
    {
        this.service = service;
    }
}
