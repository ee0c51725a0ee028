/*
 * PreferenceScreen hands it to LicenseDialog.show and it reads the dialog's result afterwards. On
 * success it saves the key, opens a progress dialog and sends the activation request, leaving
 * ActivationCheck, built on the same screen, to take the reply.
 */
package com.renratia.sms;

import android.app.ProgressDialog;
import android.net.Uri;

/**
 * Runs after the licence dialog closes. A licensed key is stored and sent for activation; a
 * submitted key that is not licensed is shown as invalid; a cancel shows nothing.
 */
final class LicenseCallback implements Runnable
{
    final PreferenceScreen screen;
    private LicenseDialog dialog;

    LicenseCallback(PreferenceScreen screen, LicenseDialog dialog)
    {
        this.screen = screen;
        this.dialog = dialog;
    }

    public final void run()
    {
        if (dialog.isLicensed())
        {
            SettingsStore settings = new SettingsStore(screen);
            settings.setLicense(dialog.getKey());
            settings.commit();
            screen.lastError = dialog.getKey();

            // The progress dialog and the request are kept in the screen's fields, where code
            // holding the screen can reach them.
            screen.progressDialog = ProgressDialog.show(screen, "", screen.getText(R.string.please_wait), true);
            screen.requestHolder = new ServerRequest(screen);
            // Key and uuid are URL-encoded so their characters pass intact as query values; the
            // uuid is read from the same SettingsStore after the commit.
            screen.requestHolder.get("activate?key=" + Uri.encode(dialog.getKey()) + "&uuid="
                    + Uri.encode(settings.getUuid()), new ActivationCheck(screen));
        }
        else if (dialog.getKey().length() > 0)
        {
            // An empty key, as after a cancel, falls through with no message.
            new LicenseInvalidRunnable(this).run();
        }
    }
}
