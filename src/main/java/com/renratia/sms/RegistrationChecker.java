/*
 * Builds a one-button dialog with the success summary followed by the stored activation date,
 * formatted with the pattern MMM d, yyyy in the default locale. Its OK sits on the negative
 * button, which is set to SettingsCancelListener.
 */
package com.renratia.sms;

import android.app.AlertDialog;

import java.text.SimpleDateFormat;

/**
 * Shows the date of the activation once the product is activated.
 */
final class RegistrationChecker implements Runnable
{
    private PreferenceScreen screen;

    RegistrationChecker(PreferenceScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");

        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        builder.setTitle(R.string.prefs_activation_title);
        // getActivatedOn must be non-null here, and PreferenceScreen only runs this when it is.
        builder.setMessage(screen.getText(R.string.prefs_activation_summary_success) + " "
                + formatter.format(new SettingsStore(screen).getActivatedOn()));
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.button_ok, new SettingsCancelListener(this));
        builder.show();
    }
}
