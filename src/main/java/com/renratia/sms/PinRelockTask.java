/*
 * Compares the time with the deadline from MainScreen.resetLockTimer; once it has passed, it
 * clears verified and runs lockCheckTask directly, which shows the prompt again.
 */
package com.renratia.sms;

/**
 * Locks the main screen again once the unlocked time has run out.
 */
final class PinRelockTask implements Runnable
{
    private PollTimerTask owner;

    PinRelockTask(PollTimerTask owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        MainScreen screen = owner.screen;

        // An unverified state is skipped, so a prompt already waiting is not opened again.
        if (screen.passwordDialog.isVerified() && System.currentTimeMillis() >= MainScreen.lockTime)
        {
            screen.passwordDialog.verified = false;
            screen.lockCheckTask.run();
        }
    }
}
