/*
 * Runs once an activation request has finished. It dismisses the progress dialog on the
 * PreferenceScreen, reads the reply held by screen.requestHolder, and shows a result dialog whose
 * OK button uses AccountCancelListener. A reply that starts with the "activation-code:" prefix has
 * its payload compared with screen.lastError. A match stores the activation in SettingsStore and
 * updates the "ActivateProduct" preference. Any other prefixed reply shows the failure message.
 */
package com.renratia.sms;

import android.app.AlertDialog;
import android.preference.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ActivationCheck implements Runnable
{
    /**
     * The preference activity this runs for. It supplies the progress dialog, the request holder,
     * lastError, and the Context for SettingsStore and every dialog.
     */
    private PreferenceScreen screen;
    
    ActivationCheck(PreferenceScreen screen)
    {
        this.screen = screen;
    }
    
    public final void run()
    {
        SettingsStore settings = new SettingsStore(screen);
        // This happens before any branch, so the spinner is closed whatever the reply turns out to
        // be.
        screen.progressDialog.dismiss();
        
        String response = screen.requestHolder.getResponse();
        
        // The test runs on a lowercased copy, so the prefix matches in any case. A null reply
        // skips it and goes to the branch that clears the key.
        if (response != null && response.toLowerCase().startsWith("activation-code:"))
        {
            // Keeps the trimmed text after the first colon. For example, "Activation-Code: ABC "
            // becomes "ABC".
            int iColon = response.indexOf(':');
            
            if (iColon >= 0)
            {
                response = response.substring(iColon + 1).trim();
            }
            
            // The match is exact and case-sensitive on the trimmed payload. A null lastError never
            // matches, because equals(null) is false.
            if (response.equals(screen.lastError))
            {
                // The value is committed before it is read back, so the date in the summary below
                // is whatever SettingsStore holds after storing 0.
                settings.setActivatedOn(0);
                settings.commit();
                
                Preference activatePref = screen.findPreference("ActivateProduct");
                
                Date dateActivated = settings.getActivatedOn();
                // Formats the date as an abbreviated month, an unpadded day and a four-digit year,
                // using the default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
                
                activatePref.setTitle(R.string.prefs_activation_title);
                activatePref.setSummary(screen.getText(R.string.prefs_activation_summary_success) +
                        " " + formatter.format(dateActivated));                
                
                AlertDialog.Builder builder = new AlertDialog.Builder(screen); 
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.activation_success); 
                builder.setCancelable(true);

                builder.setNegativeButton(R.string.button_ok,
                        new AccountCancelListener(this));
                
                AlertDialog alert = builder.create();
                alert.show();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen); 
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.activation_failed); 
                builder.setCancelable(true);

                builder.setNegativeButton(R.string.button_ok,
                        new AccountCancelListener(this));
                
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(screen); 
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.activation_failed); 
            builder.setCancelable(true);
            
            builder.setNegativeButton(R.string.button_ok,
                    new AccountCancelListener(this));
            
            AlertDialog alert = builder.create();
            alert.show();

            // Only this branch clears the stored key. A prefixed reply whose payload does not
            // match leaves the key in place.
            settings.clearKey();
        }
    }

}
