/*
 * Reloads the main conversation list through the receiver's MainScreen; the receiver posts it to
 * the UI handler.
 */
package com.renratia.sms;

final class ConversationRefreshRunnable implements Runnable
{
    private ConversationRefreshReceiver owner;

    ConversationRefreshRunnable(ConversationRefreshReceiver owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.screen.refreshConversations();
    }
}
