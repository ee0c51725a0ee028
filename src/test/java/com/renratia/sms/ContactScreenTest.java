/*
 * Robolectric tests for ContactScreen and the ContactUtils number rules. A fake contacts provider
 * is installed before each test, contacts are seeded straight into SecureContactStore, and the
 * activity is started. Menu clicks, dialog choices and activity results are then driven through
 * shadows. Outcomes are read from the list adapter, the shadow SmsManager and the intents the
 * screen starts, and confirmations reuse MainScreenTest.clickOk, which also idles the main looper.
 */
package com.renratia.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactScreenTest
{
    /** The address book: Alice (contact 7) is 555-123-4567 and has a number of each type. */
    public static class AddressBook extends ContentProvider
    {
        public boolean onCreate()
        {
            return true;
        }

        /**
         * Answers by URI path alone, ignoring projection and order, so every query the screen
         * makes gets one of three fixed cursors.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // The lookup matches only when the last path segment is exactly the ten plain digits,
            // so the screen must look up the filtered number, not a formatted one.
            if (uri.getPath().startsWith("/phone_lookup/"))
            {
                MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
                if (uri.getLastPathSegment().equals("5551234567"))
                {
                    c.addRow(new Object[] { 7, "Alice" });
                }
                return c;
            }
            if (uri.getPath().startsWith("/data/phones"))
            {
                MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER, Phone.TYPE });
                c.addRow(new Object[] { "555-123-4567", Phone.TYPE_MOBILE });
                c.addRow(new Object[] { "555-000-0001", Phone.TYPE_HOME });
                c.addRow(new Object[] { "555-000-0002", Phone.TYPE_WORK_MOBILE });
                c.addRow(new Object[] { "555-000-0003", Phone.TYPE_FAX_WORK });
                c.addRow(new Object[] { "555-000-0004", Phone.TYPE_PAGER });
                c.addRow(new Object[] { "555-000-0005", Phone.TYPE_WORK });
                c.addRow(new Object[] { "555-000-0006", Phone.TYPE_OTHER });
                // The phone list is returned only for the exact selection contact_id=7; any other
                // selection gets an empty cursor with no columns.
                return "contact_id=7".equals(selection) ? c : new MatrixCursor(new String[0]);
            }
            // Every other URI, such as the picked contact's own, yields one row with _id 7.
            MatrixCursor c = new MatrixCursor(new String[] { "_id" });
            c.addRow(new Object[] { 7 });
            return c;
        }

        public String getType(Uri uri)
        {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void addressBook()
    {
        // Registered under the contacts authority before each test, so the screen's
        // ContactsContract queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    /**
     * Writes through SecureContactStore directly, so the screen finds the contact as if it had
     * been added earlier.
     */
    private void store(String address)
    {
        Contact contact = new Contact();
        contact.setAddress(address);
        new SecureContactStore(app).addContact(contact);
    }

    /**
     * Reads each item's toString, which is the label the list shows, in adapter order.
     */
    private static String[] shown(ContactScreen screen)
    {
        ListAdapter adapter = screen.getListAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = adapter.getItem(i).toString();
        }
        return names;
    }

    private static SmsManager sms()
    {
        return SmsManager.getDefault();
    }

    @Test
    public void listsStoredContactsByDisplayName()
    {
        store("5551234567");
        store("5550000000");

        // A number the address book knows is shown by its name and an unknown one by the number
        // itself; the expected order puts the unknown number first.
        assertArrayEquals(new String[] { "5550000000", "Alice" },
                shown(Robolectric.setupActivity(ContactScreen.class)));
    }

    @Test
    public void addsAContactFromTheAddressBookAndSendsItsRegistration()
    {
        ContactScreen screen = Robolectric.setupActivity(ContactScreen.class);

        // Menu item 1 must start a pick activity, which the test answers with the contacts URI for
        // contact 7.
        shadowOf(screen).clickMenuItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Of the seven numbers only the mobile, pager, work and other ones are offered; the home,
        // work mobile and work fax numbers are left out.
        assertEquals(Arrays.asList("555-123-4567", "555-000-0004", "555-000-0005", "555-000-0006"),
                Arrays.asList(shadowOf(picker).getItems()));
        shadowOf(picker).clickOnItem(0);

        // The SMS goes to the picked number with its dashes removed and carries the
        // registration_message text.
        assertEquals("5551234567", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(screen.getString(R.string.registration_message),
                shadowOf(sms()).getLastSentTextMessageParams().getText());
        // One second of main-looper time lets the screen's posted refresh run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(new String[] { "Alice" }, shown(screen));
    }

    /**
     * Clicks the row at position, then picks option action in the dialog that click opens.
     */
    private static void tap(ContactScreen screen, int position, int action)
    {
        screen.getListView().performItemClick(null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    @Test
    public void tappedContactIsResentDeletedOrSavedToTheAddressBook()
    {
        store("5551234567");
        store("5550000000");
        ContactScreen screen = Robolectric.setupActivity(ContactScreen.class);

        // Row 1 is the address-book contact, and option 0 resends the registration to it.
        tap(screen, 1, 0);
        assertEquals("5551234567", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());

        // Option 2 on a known contact opens its contacts entry rather than an insert.
        tap(screen, 1, 2);
        assertEquals("content://com.android.contacts/contacts/7",
                shadowOf(screen).getNextStartedActivity().getDataString());

        // For an unknown number option 2 asks first and, after OK, starts an insert prefilled with
        // that number.
        tap(screen, 0, 2);
        MainScreenTest.clickOk();
        Intent insert = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("5550000000", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Option 1 deletes after confirmation, leaving only the named contact.
        tap(screen, 0, 1);
        MainScreenTest.clickOk();
        assertArrayEquals(new String[] { "Alice" }, shown(screen));
    }

    @Test
    public void resetDeletesEveryContact()
    {
        store("5551234567");
        ContactScreen screen = Robolectric.setupActivity(ContactScreen.class);

        // Menu item 2 followed by OK must empty both the list and the store.
        shadowOf(screen).clickMenuItem(2);
        MainScreenTest.clickOk();

        assertEquals(0, shown(screen).length);
        assertEquals(0, new SecureContactStore(app).getContacts().size());
    }

    @Test
    public void sendModeTwoSendsNoRegistration()
    {
        new SettingsStore(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("renraTiaEnable", true).putString("SMSSendOption", "2").commit();
        Contact contact = new Contact();
        contact.setAddress("5551234567");

        // With the feature on and SMSSendOption set to 2, reregisterContact must send nothing, and
        // a null progress dialog is accepted.
        ContactUtils.reregisterContact(Robolectric.setupActivity(ContactScreen.class), contact, null);

        assertNull(shadowOf(sms()).getLastSentTextMessageParams());
    }

    @Test
    public void numberRules()
    {
        // With no network reported, a + number keeps its + and loses its spaces.
        assertEquals("+44207946", ContactUtils.formatNumber(app, "+44 20 7946"));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        // Once a CDMA network and this operator are reported, the + of the +44 number becomes 011,
        // while +1 555 still keeps its +.
        shadowOf(tm).setNetworkOperator("310260");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
        assertEquals("01144207946", ContactUtils.formatNumber(app, "+44 20 7946"));
        assertEquals("+1555", ContactUtils.formatNumber(app, "+1 555"));

        // filterNumber strips formatting down to digits, the form with true also keeps the leading
        // +, and null gives null.
        assertEquals("5551234567", ContactUtils.filterNumber("(555) 123-4567"));
        assertEquals("+15551234567", ContactUtils.filterNumber("+1 (555) 123-4567", true));
        assertNull(ContactUtils.filterNumber(null));

        // isMatch accepts the national and +1 forms of one number, but not a bare four-digit
        // suffix or an empty string.
        assertTrue(ContactUtils.isMatch("5551234567", "+1 (555) 123-4567"));
        assertFalse(ContactUtils.isMatch("4567", "5551234567"));
        assertFalse(ContactUtils.isMatch("", "5551234567"));

        // isPhoneNumber rejects an e-mail style address and an empty string.
        assertTrue(ContactUtils.isPhoneNumber("(555) 123-4567"));
        assertFalse(ContactUtils.isPhoneNumber("alice@example.com"));
        assertFalse(ContactUtils.isPhoneNumber(""));
    }

    @Test
    public void contactStoreUpgradesFromVersionOne()
    {
        // Builds contacts.db by hand with the version-1 table and version number, so the next
        // SecureContactStore open must run its upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("contacts.db"), null);
        old.execSQL("create table Contacts (_id integer primary key autoincrement, "
                + "address text not null, publicKey blob not null, time long, state int, sequence int);");
        old.setVersion(1);
        old.close();

        store("5551234567");

        // The contact stored after the upgrade reads back with its address intact.
        assertEquals("5551234567", ((Contact) new SecureContactStore(app).getContacts().get(0)).getAddress());
    }
}
