package com.renratia.sms;

final class LicenseCheckRunnable implements Runnable
{
    private MainScreen screen;
    
    LicenseCheckRunnable(MainScreen mainScreen)
    {
        screen = mainScreen;
    }

    public final void run()
    {
        if (screen.passwordDialog.isVerified() == false)
            screen.passwordDialog.showPasswordDialog(screen, screen.refreshTask); 
        else 
            MainScreen.resetLockTimer();
    }
}
