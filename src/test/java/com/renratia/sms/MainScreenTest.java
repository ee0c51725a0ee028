/*
 * Robolectric tests for MainScreen's conversation list and menu, the SMS receive path,
 * MessageStore threading and TimestampFormatter. launch() wires MessageService's binder into
 * bindService and brings the activity up, and store() seeds messages straight into MessageStore.
 * idle() and clickOk() drain the main looper so posted refreshes finish before assertions read
 * rows rebuilt from the adapter. The static helpers are shared with the other test classes.
 */
package com.renratia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Builds MainScreen as Android does, the bound MessageService handed in. */
    static ActivityController<MainScreen> launch()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the real onBind binder for MessageService's component is what lets
        // MainScreen's bindService connection receive a service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageService.class),
                Robolectric.setupService(MessageService.class).onBind(null));
        return Robolectric.buildActivity(MainScreen.class).setup();
    }

    static void idle()
    {
        // Runs every task already due on the main looper, handler posts and broadcasts included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog clickOk()
    {
        // Acts on whatever dialog was shown last, so the caller must open the dialog just before
        // calling this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static String row(MainScreen screen, int position, int id)
    {
        ListView list = screen.getListView();
        // Builds a fresh row view for the position instead of reading an on-screen child, so no
        // layout pass is needed.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void store(String address, String text, int flags, long time)
    {
        TextMessage message = new TextMessage(text, flags);
        message.setAddress(address);
        message.setTime(time);
        new MessageStore(app).addMessage(message);
    }

    @Test
    public void listsOneRowPerConversationWithItsCounts()
    {
        // Two incoming messages to one number in two formats, and one sent message to another
        // number.
        store("5551234567", "hi", 1, 1000);
        store("+1 (555) 123-4567", "again", 1, 3000);
        store("5559876543", "sent", 2, 2000);

        MainScreen screen = launch().get();

        assertEquals(2, screen.getListView().getCount());
        // Both formats share one thread; its title carries the address of the later message plus
        // the count, and both incoming messages count as new.
        assertEquals("+1 (555) 123-4567 (2)", row(screen, 0, R.id.thread_title));
        assertEquals("2 new messages", row(screen, 0, R.id.thread_info));
        assertEquals("5559876543", row(screen, 1, R.id.thread_title));
        // A one-message thread gets no count suffix, and the sent-only thread shows Unknown as its
        // info line.
        assertEquals("Unknown", row(screen, 1, R.id.thread_info));
    }

    @Test
    public void bindsTheMessageServiceAndUnbindsWhenDestroyed()
    {
        ActivityController<MainScreen> controller = launch();
        assertNotNull(controller.get().messageService);

        controller.destroy();
        // Destroy must release exactly the one connection that launch made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    /** An SMS-DELIVER PDU in GSM 7-bit from a national number, sent 2026-01-02 03:04:05. */
    private static byte[] pdu(String from, String text)
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The first two bytes, the type byte and the seven timestamp bytes are fixed values and
        // are copied as they stand.
        out.write(0x00);
        out.write(0x04);
        // This length is the number of digits, not the number of bytes written for them.
        out.write(from.length());
        out.write(0x81);
        // Digits go two per byte with the second digit in the high nibble, and an odd count is
        // padded with F, so 12345 is written as 21 43 F5.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2)
        {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        for (int b : new int[] { 0x62, 0x10, 0x20, 0x30, 0x40, 0x50, 0x00 })
        {
            out.write(b);
        }
        // The length byte counts characters, not packed bytes.
        out.write(text.length());
        int bits = 0;
        int count = 0;
        for (char c : text.toCharArray())
        {
            // Each character's low seven bits are appended at bit offset count, and whole bytes
            // are flushed low byte first: Hello there has 11 characters, which is 77 bits, giving
            // nine full bytes and then the last five bits as a tenth byte.
            bits |= (c & 0x7f) << count;
            count += 7;
            while (count >= 8)
            {
                out.write(bits & 0xff);
                bits >>>= 8;
                count -= 8;
            }
        }
        if (count > 0)
        {
            out.write(bits);
        }
        return out.toByteArray();
    }

    @Test
    public void incomingSmsIsStoredAndListed()
    {
        MainScreen screen = launch().get();

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] { pdu("5551234567", "Hello there") });
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling delivers the broadcast to SmsReceiver and then the SMS_RECEIVED refresh that it
        // sends.
        idle();

        assertEquals(1, screen.getListView().getCount());
        assertEquals("5551234567", row(screen, 0, R.id.thread_title));
        assertEquals("1 new message", row(screen, 0, R.id.thread_info));
        // The time column comes from the PDU's own timestamp, not from when the test ran.
        assertEquals("Jan 2", row(screen, 0, R.id.thread_time));
    }

    @Test
    public void composeSendsTheSmsAndFilesItInItsThread()
    {
        // Time 0 becomes the current time, so the composed message is the later one.
        store("555-765-4321", "earlier", 1, 0);
        MainScreen screen = launch().get();

        screen.findViewById(R.id.compose).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.compose_number)).setText("5557654321");
        ((EditText) dialog.findViewById(R.id.compose_text)).setText("On my way");
        clickOk();

        assertEquals("5557654321", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("On my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(1, screen.getListView().getCount());
        // The dashed and plain forms share one thread, so there is still one row, titled with the
        // composed number and a count of two.
        assertEquals("5557654321 (2)", row(screen, 0, R.id.thread_title));
    }

    @Test
    public void longClickDeletesTheChosenConversation()
    {
        store("5551111111", "one", 1, 2000);
        store("5552222222", "two", 1, 1000);
        MainScreen screen = launch().get();
        ListView list = screen.getListView();

        // The listener call picks position 1, the thread with the older message, and after the
        // long click the latest dialog is the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        list.performLongClick();
        assertEquals("Delete this conversation?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickOk();

        assertEquals(1, list.getCount());
        assertEquals("5551111111", row(screen, 0, R.id.thread_title));
        assertEquals(1, new MessageStore(app).getThreads().size());
    }

    @Test
    public void uninstallErasesTheDataThenAsksAndroidToDeleteThePackage()
    {
        store("5551111111", "one", 1, 0);
        Contact contact = new Contact();
        contact.setAddress("5551111111");
        new SecureContactStore(app).addContact(contact);
        MainScreen screen = launch().get();

        // Menu item 3 followed by OK must erase messages and contacts as well as start the package
        // delete.
        shadowOf(screen).clickMenuItem(3);
        clickOk();

        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.renratia.sms", delete.getDataString());
        assertEquals(0, new MessageStore(app).getThreads().size());
        assertEquals(0, new SecureContactStore(app).getContacts().size());
    }

    @Test
    public void menuOpensContactsAndSettings()
    {
        MainScreen screen = launch().get();

        // Menu item 1 opens ContactScreen, and item 2 opens PreferenceScreen.
        shadowOf(screen).clickMenuItem(1);
        assertEquals(ContactScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(2);
        assertEquals(PreferenceScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threadsGroupMatchingAddressesAndCountOnlyNewIncoming()
    {
        MessageStore store = new MessageStore(app);
        TextMessage first = new TextMessage("a", 1);
        first.setAddress("+1 555 123 4567");
        TextMessage reply = new TextMessage("b", 2);
        reply.setAddress("5551234567");
        TextMessage shortCode = new TextMessage("c", 1);
        shortCode.setAddress("4567");

        // A +1 number with spaces and its plain national form get one thread, while a four-digit
        // code gets its own.
        int thread = store.addMessage(first);
        assertEquals(thread, store.addMessage(reply));
        assertTrue(store.addMessage(shortCode) != thread);

        // Index 1 is where the grouped thread lands in getThreads here; it holds both messages,
        // but only the incoming one counts as new.
        MessageRecord record = (MessageRecord) store.getThreads().get(1);
        assertEquals(thread, record.getThread());
        assertEquals(2, record.getMessageCount());
        assertEquals(1, record.getNewCount());

        store.deleteThread(thread);
        assertEquals(1, store.getThreads().size());
    }

    @Test
    public void classifyDaySplitsAtMidnights()
    {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = midnight.getTimeInMillis();

        // Each midnight belongs to the later day: today's midnight counts as today, one
        // millisecond earlier as yesterday, and one millisecond before yesterday's midnight as
        // older.
        assertEquals(1, TimestampFormatter.classifyDay(today));
        assertEquals(2, TimestampFormatter.classifyDay(today - 1));
        assertEquals(2, TimestampFormatter.classifyDay(yesterday));
        assertEquals(0, TimestampFormatter.classifyDay(yesterday - 1));
    }
}
