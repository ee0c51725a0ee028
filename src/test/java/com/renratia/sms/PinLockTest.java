/*
 * Robolectric tests for the PIN lock on MainScreen and for PIN entry in PreferenceScreen. With
 * PinEnable and Pin set in the default preferences, launching MainScreen shows the password
 * dialog. Entries are typed through enter() and confirmed with MainScreenTest.clickOk, and the
 * test then checks the verified state and the public lockTime while the poll timer runs.
 */
package com.renratia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest
{
    /**
     * Types into one field of the most recent dialog and returns that dialog.
     */
    private static AlertDialog enter(int field, String text)
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        return dialog;
    }

    @Test
    public void wrongPinAsksAgainRightPinUnlocksTimeoutLocksAgain() throws Exception
    {
        new SettingsStore(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PinEnable", true).putString("Pin", "1234").commit();

        MainScreen screen = MainScreenTest.launch().get();
        // Idling lets the PIN dialog appear before the first entry is typed.
        MainScreenTest.idle();
        AlertDialog first = enter(R.id.password, "9999");
        MainScreenTest.clickOk();
        assertFalse(screen.passwordDialog.isVerified());

        AlertDialog second = enter(R.id.password, "1234");
        // A wrong PIN closes the dialog and shows a new one rather than reusing it.
        assertNotSame(first, second);
        MainScreenTest.clickOk();
        assertTrue(screen.passwordDialog.isVerified());

        // The poll timer ticks each second; the lock closes again PinTimeout (5) minutes on, here
        // wound forward.
        Thread.sleep(1500);
        MainScreenTest.idle();
        assertTrue(screen.passwordDialog.isVerified());
        // After unlocking, lockTime lies more than four minutes ahead.
        assertTrue(MainScreen.lockTime > System.currentTimeMillis() + 4 * 60000);
        // Moving lockTime to now makes a later timer tick lock again, and the loop waits up to 100
        // polls of 50 ms for that.
        MainScreen.lockTime = System.currentTimeMillis();
        for (int i = 0; i < 100 && screen.passwordDialog.isVerified(); i++)
        {
            Thread.sleep(50);
            MainScreenTest.idle();
        }
        assertFalse(screen.passwordDialog.isVerified());
        // Locking again shows a fresh dialog, and it is visible.
        assertNotSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pinIsSavedOnlyWhenBothEntriesAgree()
    {
        PreferenceScreen screen = Robolectric.setupActivity(PreferenceScreen.class);
        android.preference.Preference pin = screen.findPreference("Pin");

        pin.getOnPreferenceClickListener().onPreferenceClick(pin);
        enter(R.id.pin_id, "4321");
        enter(R.id.confirm_pin_id, "4322");
        // Entries that differ give the not-saved toast and store no PIN.
        MainScreenTest.clickOk();
        assertEquals("PIN not saved", ShadowToast.getTextOfLatestToast());
        assertEquals("", new SettingsStore(screen).getPin());

        pin.getOnPreferenceClickListener().onPreferenceClick(pin);
        enter(R.id.pin_id, "4321");
        enter(R.id.confirm_pin_id, "4321");
        // Matching entries save the PIN and give the saved toast.
        MainScreenTest.clickOk();
        assertEquals("PIN saved", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", new SettingsStore(screen).getPin());
    }
}
