/*
 * Listens for the app's SMS_RECEIVED broadcast for MainScreen and, on each one, posts a
 * ConversationRefreshRunnable to the screen's uiHandler, so the list reloads on the thread that
 * created that handler.
 */
package com.renratia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConversationRefreshReceiver extends BroadcastReceiver 
{
    final MainScreen screen;
    
    ConversationRefreshReceiver(MainScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) 
    {
        String action = intent.getAction();
        
        if(action.equals("com.pm.sms.SMS_RECEIVED")) 
        {
            screen.uiHandler.post(new ConversationRefreshRunnable(this));
        }
    }
}
