package com.renratia.sms;

import android.content.DialogInterface;

final class ContactConfirmListener implements DialogInterface.OnClickListener
{
    private MainScreen screen;
    private MessageRecord record;
    
    ContactConfirmListener(MainScreen mainScreen, MessageRecord record)
    {
        screen = mainScreen;
        this.record = record;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        screen.conversationStore.deleteThread(record.getAttempts());
        screen.refreshConversations();
    }
}
