/*
 * TimerTask that posts a PinRelockTask to MainScreen.uiHandler on every tick. That work therefore
 * runs on the handler's thread, not the Timer thread.
 */
package com.renratia.sms;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask
{
    final MainScreen screen; 
    
    PollTimerTask(MainScreen mainScreen)
    {
        screen = mainScreen;
    }

    public final void run()
    {
        screen.uiHandler.post(new PinRelockTask(this));
    }
}
