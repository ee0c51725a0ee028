/*
 * Shows the PIN prompt until it is verified, passing MainScreen's lockCheckTask, itself, as the
 * task to run afterwards so each close checks again; once verified it restarts the lock deadline.
 */
package com.renratia.sms;

final class PinLockCheck implements Runnable
{
    private MainScreen screen;
    
    PinLockCheck(MainScreen mainScreen)
    {
        screen = mainScreen;
    }

    public final void run()
    {
        if (screen.passwordDialog.isVerified() == false)
            screen.passwordDialog.showPasswordDialog(screen, screen.lockCheckTask); 
        else 
            MainScreen.resetLockTimer();
    }
}
