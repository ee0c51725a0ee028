/*
 * Builds the new contact from the tapped entry of the picker's numbers, using caller as the
 * Context for the store and for ContactUtils, and hands postAction on to reregisterContact.
 */
package com.renratia.sms;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The tapped number of the number picker becomes a stored contact, and its registration is sent.
 */
final class ContactRegisterListener implements DialogInterface.OnClickListener
{
    private Activity caller;
    private CharSequence[] numbers;
    private Runnable postAction;

    ContactRegisterListener(Activity caller, CharSequence[] numbers, Runnable postAction)
    {
        this.caller = caller;
        this.numbers = numbers;
        this.postAction = postAction;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Contact contact = new Contact();
        // which indexes numbers, so this listener must be built with the same array the picker
        // shows; the number goes through ContactUtils.formatNumber before it is stored.
        contact.setAddress(ContactUtils.formatNumber(caller, numbers[which].toString()));
        contact.setTime(0);
        // The row is written before reregisterContact is called, and addContact stores an empty
        // publicKey and sequence 0 whatever the Contact holds.
        new SecureContactStore(caller).addContact(contact);

        ContactUtils.reregisterContact(caller, contact, postAction);
    }
}
