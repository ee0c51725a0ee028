/*
 * Wraps contacts.db through ContactStoreHelper, and each method opens the helper's database for
 * one query or write on the Contacts table. getContacts copies all six columns into Contact
 * objects, while addContact writes address, time, state and flags with an empty publicKey and
 * sequence 0.
 */
package com.renratia.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The app's own contact database: the addresses its registrations went to.
 */
final class SecureContactStore
{
    private final ContactStoreHelper helper;

    SecureContactStore(Context context)
    {
        helper = new ContactStoreHelper(this, context, "contacts.db");
    }

    /**
     * Rows come back in whatever order SQLite returns; ContactScreen sorts after loading.
     */
    ArrayList getContacts()
    {
        ArrayList contacts = new ArrayList();
        Cursor c = helper.getReadableDatabase().rawQuery(
                "select address, publicKey, time, state, flags, sequence from Contacts", null);

        while (c.moveToNext())
        {
            Contact contact = new Contact();
            contact.setAddress(c.getString(0));
            contact.setPublicKey(c.getBlob(1));
            contact.setTime(c.getLong(2));
            contact.setState(c.getInt(3));
            contact.setFlags(c.getInt(4));
            contact.setSequence(c.getInt(5));
            contacts.add(contact);
        }

        c.close();
        return contacts;
    }

    void addContact(Contact contact)
    {
        ContentValues values = new ContentValues();
        values.put("address", contact.getAddress());
        // The empty key and zero sequence are written whatever the Contact holds.
        values.put("publicKey", new byte[0]);
        values.put("time", contact.getTime());
        values.put("state", contact.getState());
        values.put("flags", contact.getFlags());
        values.put("sequence", 0);
        helper.getWritableDatabase().insert("Contacts", null, values);
    }

    void deleteContact(Contact contact)
    {
        // Every row with this address is deleted, duplicates included.
        helper.getWritableDatabase().delete("Contacts", "address = ?",
                new String[] { contact.getAddress() });
    }

    void clearContacts()
    {
        // A null where clause deletes every row.
        helper.getWritableDatabase().delete("Contacts", null, null);
    }
}
