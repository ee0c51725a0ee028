/*
 * Runnable that calls refreshContacts on its ContactScreen whenever it is run or posted.
 */
package com.renratia.sms;

final class ContactRefreshRunnable implements Runnable
{
    private ContactScreen screen;
    
    ContactRefreshRunnable(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    public final void run() 
    { 
        screen.refreshContacts();
    }
}
