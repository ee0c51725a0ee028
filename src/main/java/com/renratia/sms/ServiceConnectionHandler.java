/*
 * Keeps MainScreen.messageService in step with the bound service. It is set from the ServiceBinder
 * on connect and set back to null on disconnect, so readers must check for null.
 */
package com.renratia.sms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionHandler implements ServiceConnection
{
    private MainScreen screen;
    
    ServiceConnectionHandler(MainScreen mainScreen)
    {
        screen = mainScreen;
    }
    
    public final void onServiceConnected(ComponentName className, IBinder service) 
    {
        // The cast only works if the binder is a ServiceBinder from a service in this process.
        screen.messageService = ((ServiceBinder)service).service;
    }
    
    public final void onServiceDisconnected(ComponentName arg0) 
    {
        screen.messageService = null;
    }
}
