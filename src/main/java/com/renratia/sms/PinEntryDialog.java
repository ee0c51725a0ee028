/*
 * Builds the PIN entry dialog and holds its state. show inflates pin_entry_dlg, fills both the PIN
 * and confirm fields with the pin given, and passes runAfter to PinSaveListener and
 * PinCancelListener. Both listeners receive this object, so they can update its package-visible
 * fields, which the getters then expose.
 */
package com.renratia.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public final class PinEntryDialog
{
    int index;
    String pin;
    View view;
    boolean busy;
    final Handler handler;
    boolean verified;
    
    /**
     * Static setters used by the listener classes; each returns the value it has just written.
     */
    static boolean clearBusy(PinEntryDialog dialog)
    {
        dialog.busy = false;
        return false;
    }
    
    static boolean markVerified(PinEntryDialog dialog)
    {
        dialog.verified = true;
        return true;
    }
    
    public final int getIndex()
    {
        return index;
    }
    
    public final void show(String pin, Activity activity, Runnable runAfter)
    {
        // busy is set before the dialog appears and stays true until clearBusy is called.
        busy = true;
        
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.pin_entry_dlg, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.pin_dialog_title);
        builder.setCancelable(true);
        
        builder.setPositiveButton(R.string.button_ok,
                new PinSaveListener(this, activity, runAfter));
        builder.setNegativeButton(R.string.button_cancel,
                new PinCancelListener(this, runAfter));
        
        EditText etPin = (EditText) view.findViewById(R.id.pin_id);
        EditText etConfirmPin = (EditText) view.findViewById(R.id.confirm_pin_id);
        // The parameter pin shadows the field, so show never changes the stored pin. Both boxes
        // start with the same text, so pressing OK without editing submits matching entries.
        etConfirmPin.setText(pin);
        etPin.setText(pin);
        etPin.requestFocus();
        
        builder.show();
    }
    
    public final String getPin()
    {
        return pin;
    }
    
    public final boolean isBusy()
    {
        return busy;
    }
    
    public final boolean isVerified()
    {
        return verified;
    }
    
    public PinEntryDialog()
    {
        // index starts at -1, and nothing in this class changes it.
        index = -1;
        pin = "";
        busy = false;
        // The Handler binds to the Looper of the thread that constructs the object.
        handler = new Handler();
        verified = false;
    }

}
