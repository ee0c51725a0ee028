/*
 * Long-click handler that delegates to the static MainScreen.handleLongClick. It returns false, so
 * the long click is not reported as consumed.
 */
package com.renratia.sms;

import android.view.View;

final class MainScreenLongClickListener implements View.OnLongClickListener
{
    private MainScreen screen;
    
    MainScreenLongClickListener(MainScreen mainScreen)
    {
        screen = mainScreen;
    }
    
    public final boolean onLongClick(View v)
    {
        MainScreen.handleLongClick(screen);
        
        return false;
    }
}
