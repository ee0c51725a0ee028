/*
 * Settings activity: it handles clicks on three preferences itself and leaves the rest to the
 * preferences XML. Activation and update checks go through ServerRequest behind a progress dialog,
 * and progressDialog and requestHolder are fields so the handlers built with this screen can reach
 * them.
 */
package com.renratia.sms;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

/**
 * The settings: activation, the update check, the PIN, and the options SettingsStore reads.
 */
public final class PreferenceScreen extends PreferenceActivity
        implements Preference.OnPreferenceClickListener
{
    ProgressDialog progressDialog;
    ServerRequest requestHolder;
    String lastError;
    Runnable downloadPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        downloadPrompt = new DownloadPrompt(this);

        findPreference("ActivateProduct").setOnPreferenceClickListener(this);
        findPreference("CheckForUpdate").setOnPreferenceClickListener(this);
        findPreference("Pin").setOnPreferenceClickListener(this);
    }

    public boolean onPreferenceClick(Preference preference)
    {
        String key = preference.getKey();

        if (key.equals("ActivateProduct"))
        {
            // A stored activation date means the product is already active, so its date is shown
            // instead of asking for a key.
            if (new SettingsStore(this).getActivatedOn() != null)
            {
                new RegistrationChecker(this).run();
            }
            else
            {
                LicenseDialog dialog = new LicenseDialog();
                dialog.show(this, new LicenseCallback(this, dialog));
            }
        }
        else if (key.equals("CheckForUpdate"))
        {
            checkForUpdate();
        }
        else
        {
            // Any other key reaching here is Pin, the only other preference registered with this
            // listener.
            final PinEntryDialog dialog = new PinEntryDialog();
            // The current PIN is passed in, and the runnable reads the same dialog after it
            // closes.
            dialog.show(new SettingsStore(this).getPin(), this, new Runnable()
            {
                public void run()
                {
                    Toast.makeText(PreferenceScreen.this,
                            dialog.isVerified() ? R.string.pin_saved : R.string.pin_not_saved,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        // true marks the click as handled.
        return true;
    }

    private void checkForUpdate()
    {
        int version = 0;

        try
        {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (Exception ex)
        {
            // An unknown version asks about version 0.
        }

        // An indeterminate progress dialog stays up while the request runs.
        progressDialog = ProgressDialog.show(this, "", getText(R.string.please_wait), true);
        requestHolder = new ServerRequest(this);
        // The installed versionCode is sent to the server, or 0 when it could not be read.
        requestHolder.get("update?version=" + version, new UpdateCheckResult(this));
    }
}
