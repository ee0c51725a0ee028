package com.renratia.sms;

final class ControllerRunnable implements Runnable
{
    private SmsReceiver2 owner;

    ControllerRunnable(SmsReceiver2 owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.screen.refreshConversations();
    }
}
