/*
 * Confirms a conversation delete for MainScreen: on click it drops the record's whole thread from
 * the screen's conversation store, then redraws the list so the row disappears.
 */
package com.renratia.sms;

import android.content.DialogInterface;

final class ThreadDeleteConfirmListener implements DialogInterface.OnClickListener
{
    private MainScreen screen;
    private MessageRecord record;
    
    ThreadDeleteConfirmListener(MainScreen mainScreen, MessageRecord record)
    {
        screen = mainScreen;
        this.record = record;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        screen.conversationStore.deleteThread(record.getThread());
        screen.refreshConversations();
    }
}
