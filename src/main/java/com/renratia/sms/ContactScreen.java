/*
 * Lists the contacts held in SecureContactStore, labelled and sorted by the display name the
 * address book gives each address. refreshContacts is the one reload path: deletes and resets end
 * with it, and it replaces both the contacts list and the adapter so a row position always indexes
 * contacts. A row tap stores the Contact in pendingContact, which the action dialog and
 * ContactDeleteConfirmListener read later. Menu item 1 starts ContactUtils.pickContact, and
 * onActivityResult only acts on request code 1 with RESULT_OK and data.
 */
package com.renratia.sms;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The stored contacts by name: add one from the address book, send its registration again,
 * delete it, save it to the address book, or delete them all.
 */
public final class ContactScreen extends ListActivity
{
    /**
     * Set by onListItemClick before the action dialog opens and read by its choices and by
     * ContactDeleteConfirmListener; it holds the Contact object, not a position, so a reload in
     * between does not point it at another row.
     */
    Contact pendingContact;

    private SecureContactStore store;
    /**
     * Kept in the same order as the adapter's names, so a list position indexes it directly.
     */
    private ArrayList contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        store = new SecureContactStore(this);
        refreshContacts();
    }

    @SuppressWarnings("unchecked")
    void refreshContacts()
    {
        // Reloads from the database, so Contact objects from an earlier load are replaced; names
        // are not stored and must be filled in on every load.
        contacts = store.getContacts();
        ArrayList names = new ArrayList();

        for (int i = 0; i < contacts.size(); i++)
        {
            Contact contact = (Contact) contacts.get(i);
            // The name is set before sorting because both the comparator and the row labels read
            // it.
            contact.setName(ContactUtils.getDisplayName(this, contact.getAddress()));
        }

        // Sorting comes before the labels are built so names and contacts share one order.
        Collections.sort(contacts, new ContactNameComparator(this));

        for (int i = 0; i < contacts.size(); i++)
        {
            names.add(((Contact) contacts.get(i)).getName());
        }

        // A new adapter replaces the old one, which is how deletes and resets appear on screen.
        setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
    }

    void deleteContact(Contact contact)
    {
        // The store deletes by address, so every row with this contact's address goes.
        store.deleteContact(contact);
        refreshContacts();
    }

    /**
     * Clears the whole contacts table and then reloads, leaving the list empty.
     */
    static void resetContacts(ContactScreen screen)
    {
        screen.store.clearContacts();
        screen.refreshContacts();
    }

    /**
     * Shared yes/no prompt under the app name: OK runs ok and Cancel runs cancel, while a back-key
     * cancel fires neither listener.
     */
    private void ask(int message, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.button_ok, ok);
        builder.setNegativeButton(R.string.button_cancel, cancel);
        builder.show();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // position is the adapter row, a valid index because contacts and the labels share order.
        pendingContact = (Contact) contacts.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(pendingContact.getName());
        builder.setCancelable(true);
        builder.setItems(R.array.contact_actions, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Choices go by index into R.array.contact_actions, so reordering that array
                // changes the action; any index past 1 saves to the address book.
                if (which == 0)
                {
                    ContactUtils.reregisterContact(ContactScreen.this, pendingContact,
                            new ContactRefreshRunnable(ContactScreen.this));
                }
                else if (which == 1)
                {
                    ask(R.string.delete_contact_confirm, new ContactDeleteConfirmListener(ContactScreen.this),
                            new ContactDeleteCancelListener(ContactScreen.this));
                }
                else
                {
                    saveContact(pendingContact);
                }
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new ContactListCancelListener(this));
        builder.show();
    }

    private void saveContact(final Contact contact)
    {
        // A lookup URI means the address book already holds this number, so its entry is opened
        // instead of asking to add one.
        Uri uri = ContactUtils.getContactLookupUri(this, contact.getAddress());

        if (uri != null)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return;
        }

        ask(R.string.save_contact_confirm, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Opens the system insert screen with the number filled in; nothing reaches the
                // address book until the user saves there.
                Intent insert = new Intent(ContactsContract.Intents.Insert.ACTION);
                insert.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                insert.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getAddress());
                startActivity(insert);
            }
        }, new ContactSaveCancelListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // These ids are the ones onOptionsItemSelected switches on.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_add_contact);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_reset_contacts);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                ContactUtils.pickContact(this);
                return true;
            case 2:
                // The reset only happens once the user confirms.
                ask(R.string.reset_contacts_confirm, new ContactResetConfirmListener(this),
                        new ContactResetCancelListener(this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick or missing data does nothing; otherwise the picked contact's numbers
        // are offered, with ContactRefreshRunnable passed along for afterwards.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null)
        {
            ContactUtils.showNumberPicker(this, data, new ContactRefreshRunnable(this));
        }
    }
}
