/*
 * Tests the settings screen's update check, licence key entry and activation under Robolectric.
 * The update and activation tests start the stubs/UpdateServer.java server as a child process on
 * port 18780, trigger the action through a preference's click listener, and then pump the UI
 * thread until the progress dialog closes before reading the resulting alert message. The other
 * tests set activation state by hand, either in the screen's fields or in SettingsStore, so that
 * no network is needed.
 */
package com.renratia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenTest
{
    /**
     * JUnit builds a new test instance for each test method, so every test gets a freshly set up
     * activity with no dialogs left over from another test.
     */
    private final PreferenceScreen screen = Robolectric.setupActivity(PreferenceScreen.class);

    /** Starts the stand-in server of stubs/ as the README does, on the port update_server names. */
    private static Process server(int latest) throws Exception
    {
        // Runs the server's single source file through this JVM's own java launcher. Port 18780 is
        // fixed here, and the URL expected in updateCheckAgainstTheStandIn must use the same port.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/UpdateServer.java", "18780", String.valueOf(latest)).redirectErrorStream(true).start();
        // Blocks until the server prints its start line, which it does only after server.start(),
        // so the first request cannot arrive before the port is bound.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        return process;
    }

    private void click(String key)
    {
        Preference preference = screen.findPreference(key);
        // Calls the listener directly instead of simulating a tap, so the preference only has to
        // exist and have a click listener.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Idles the UI thread until the server's answer has closed the progress dialog. */
    private String answer() throws Exception
    {
        // Polls for at most 400 × 25 ms, about 10 seconds. The sleep gives the request time to
        // finish off the UI thread, and the idle runs whatever it posted back. After a timeout the
        // latest dialog is still read, so a hang shows up as a wrong message.
        for (int i = 0; i < 400 && screen.progressDialog.isShowing(); i++)
        {
            Thread.sleep(25);
            MainScreenTest.idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String checkForUpdate(int latest) throws Exception
    {
        // A latest value of zero or less starts no server, so the check meets a closed port and
        // its failure path runs.
        Process process = latest > 0 ? server(latest) : null;
        try
        {
            click("CheckForUpdate");
            return answer();
        }
        finally
        {
            if (process != null)
            {
                // Waiting for the process to exit frees port 18780 before the next checkForUpdate
                // starts another server on it.
                process.destroy();
                process.waitFor();
            }
        }
    }

    @Test
    public void updateCheckAgainstTheStandIn() throws Exception
    {
        // The server answers "true" for asked < latest. So the app's sent version must be below 3
        // here and at least 2 in the next check, which means these assertions hold only for
        // version 2.
        assertEquals(screen.getString(R.string.download_app), checkForUpdate(3));
        MainScreenTest.clickOk();
        // The download link is built from the request's Host header, so it shows the host and port
        // the app actually called.
        assertEquals("http://localhost:18780/sms-3.apk", shadowOf(screen).getNextStartedActivity().getDataString());

        assertEquals(screen.getString(R.string.up_to_date_app), checkForUpdate(2));
        assertEquals(screen.getString(R.string.check_for_update_failed), checkForUpdate(0));
    }

    @Test
    public void licenceKeyIsFilteredGroupedAndRefusedByTheCheck()
    {
        click("ActivateProduct");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText key = (EditText) dialog.findViewById(R.id.license_id);

        key.setText("ab-c d1234efghi!");
        // Letters are uppercased and the dash, space and "!" are dropped, leaving 13 characters,
        // ABCD1234EFGHI, which are regrouped by five into ABCD1-234EF-GHI.
        assertEquals("ABCD1-234EF-GHI", key.getText().toString());
        assertFalse(((CheckBox) dialog.findViewById(R.id.code_valid)).isChecked());

        MainScreenTest.clickOk();
        assertEquals(screen.getString(R.string.app_license_invalid),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void activationIsRefusedByTheStandIn() throws Exception
    {
        Process process = server(3);
        try
        {
            LicenseDialog dialog = new LicenseDialog();
            dialog.key = "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY";
            // The 25-character key is set directly instead of typed, so the request reaches the
            // server, which refuses every activation.
            LicenseDialog.markLicensed(dialog);
            new LicenseCallback(screen, dialog).run();

            assertEquals(screen.getString(R.string.activation_failed), answer());
            assertEquals("activation-refused", screen.requestHolder.getResponse());
            // The key stays saved under "License" even though activation was refused; only the
            // activation time stays unset.
            assertEquals(dialog.key, PreferenceManager.getDefaultSharedPreferences(screen).getString("License", ""));
            assertEquals(null, new SettingsStore(screen).getActivatedOn());
        }
        finally
        {
            process.destroy();
            process.waitFor();
        }
    }

    @Test
    public void activationCodeMatchingTheKeyActivates()
    {
        // Stands in for a finished request without a server: a showing progress dialog, a response
        // that already holds an Activation-Code line, and lastError set to the same code. The
        // assertions show this combination activates.
        screen.progressDialog = ProgressDialog.show(screen, "", "");
        screen.requestHolder = new ServerRequest(screen);
        screen.requestHolder.response = "Activation-Code: ABCDE-FGHIJ";
        screen.lastError = "ABCDE-FGHIJ";

        new ActivationCheck(screen).run();

        assertEquals(screen.getString(R.string.activation_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(new SettingsStore(screen).getActivatedOn());
        assertTrue(screen.findPreference("ActivateProduct").getSummary().toString().startsWith("Activated on "));
    }

    @Test
    public void activatedProductShowsItsActivationDate()
    {
        SettingsStore settings = new SettingsStore(screen);
        settings.setActivatedOn(1767322800000L);
        settings.commit();

        click("ActivateProduct");

        // The regex allows two day numbers because the same instant falls on different calendar
        // days in different default time zones.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .matches("Activated on Jan [12], 2026"));
    }

    @Test
    public void groupKeyRegroupsIntoBlocksOfFive()
    {
        assertEquals("ABCDE-FGHIJ", LicenseDialog.groupKey("ABCDEFGHIJ"));
        // Dashes are removed before regrouping, so "AB-CDE-FG" becomes ABCDEFG and then ABCDE-FG.
        // Input made only of dashes yields an empty string with no stray dash.
        assertEquals("ABCDE-FG", LicenseDialog.groupKey("AB-CDE-FG"));
        assertEquals("", LicenseDialog.groupKey("--"));
    }
}
