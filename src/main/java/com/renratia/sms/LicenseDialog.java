/*
 * Builds the license-key entry dialog and holds its state. show inflates license_dlg, limits the
 * key field to 29 characters, filters input with LicenseKeyFilter and watches it with
 * LicenseKeyWatcher. It also hands runAfter to the OK and Cancel listeners. Those helpers receive
 * this object, so its package-visible fields are shared with them. The getters let the caller read
 * the outcome afterwards.
 */
package com.renratia.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public final class LicenseDialog 
{
    boolean valid;
    String key;
    View view;
    boolean busy;
    final Handler handler;
    InputFilter[] filters;
    boolean pending;
    boolean checked;
    boolean licensed;

    // Strips dashes and regroups the key into dash-separated blocks of five characters
    static String groupKey(String licenseKey)
    {
        String newKey = new String();
        
        String choppedKey = new String();
        
        // An empty key returns an empty string; a null key throws NullPointerException here.
        for (int ii = 0; ii < licenseKey.length(); ++ii)
        {
            if (licenseKey.charAt(ii) != '-')
            {
                choppedKey = choppedKey + licenseKey.charAt(ii);
            }
        }
        
        // Ten characters "ABCDEFGHIJ" become "ABCDE-FGHIJ", and twelve characters become
        // "ABCDE-FGHIJ-KL". Twenty-five characters give 29 with four dashes, which matches the
        // length filter in show.
        int nDigits = 0;
        final int nomDigits = 5;
        
        for (int ij = 0; ij < choppedKey.length(); ++ij)
        {
            newKey = newKey + choppedKey.charAt(ij);
            
            if (++nDigits == nomDigits)
            {
                // Skipping the dash after the last character keeps a trailing dash off keys whose
                // length is a multiple of five.
                if (ij < choppedKey.length() - 1)
                {
                    newKey = newKey + "-";
                    nDigits = 0;
                }
            }
        }
        
        return newKey;
    }
    
    /**
     * Static setters for the helper classes; each one returns the value it has just written, so it
     * can be used inside an expression.
     */
    static boolean clearBusy(LicenseDialog dialog)
    {
        dialog.busy = false;
        return false;
    }
    
    static boolean markLicensed(LicenseDialog dialog)
    {
        dialog.licensed = true;
        return true;
    }
    
    public final void show(Activity activity, Runnable runAfter)
    {
        // busy stays true once the dialog is up; nothing in this class clears it except clearBusy.
        busy = true;
        
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.license_dlg, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.license_dialog_title);
        builder.setCancelable(true);
        
        EditText etKey = (EditText) view.findViewById(R.id.license_id);
        filters = new InputFilter[2];
        // 29 is the length of a 25-character key grouped into fives, since four dashes are
        // inserted.
        filters[0] = new InputFilter.LengthFilter(29);
        filters[1] = new LicenseKeyFilter(this);
        etKey.setFilters(filters);
        etKey.addTextChangedListener(new LicenseKeyWatcher(this, etKey));
        
        builder.setPositiveButton(R.string.button_ok,
                new LicenseSubmitListener(this, runAfter));
        builder.setNegativeButton(R.string.button_cancel,
                new LicenseCancelListener(this, runAfter));
        
        builder.show();
    }
    
    public final boolean isValid()
    {
        return valid;
    }
    
    public final boolean verifyCode(byte[] licenseCode)
    {
        String codeStr = new String(licenseCode);
        
        // Only a 29-byte code has its last five bytes rewritten; codes of any other length are
        // left alone. The caller's array is changed in place.
        if (licenseCode.length == 29) 
        {
            codeStr.substring(codeStr.length() - 5);

            // Overwrite the last group with characters taken from earlier positions
            licenseCode[24] = licenseCode[14];
            licenseCode[25] = licenseCode[10];
            licenseCode[26] = licenseCode[18];
            licenseCode[27] = licenseCode[6];
            licenseCode[28] = licenseCode[1];
        }
        
        // Shows the checked field in the code_valid checkbox when the layout has one. view must
        // already be inflated by show, or this call throws.
        CheckBox valid = (CheckBox) view.findViewById(R.id.code_valid);
        if (valid != null)
        {
            valid.setChecked(checked);
        }

        return checked;
    }
    
    public final String getKey()
    {
        return key;
    }
    
    public final boolean isLicensed()
    {
        return licensed;
    }
    
    public LicenseDialog()
    {
        valid = false;
        key = "";
        busy = false;
        // The Handler binds to the constructing thread's Looper, so this object must be created on
        // a thread that has one, such as the UI thread.
        handler = new Handler();
        pending = false;
        checked = false;
        licensed = false;
    }
}
