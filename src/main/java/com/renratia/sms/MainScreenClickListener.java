/*
 * Click handler that calls MainScreen.composeNewMessage, whichever view was clicked.
 */
package com.renratia.sms;

import android.view.View;

final class MainScreenClickListener implements View.OnClickListener
{
    private MainScreen screen;
    
    MainScreenClickListener(MainScreen mainScreen)
    {
        screen = mainScreen;
    }
    
    public final void onClick(View v)
    {
        screen.composeNewMessage();
    }

}
