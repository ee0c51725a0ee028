/*
 * OK button of PinEntryDialog: it saves the new PIN only when it is non-empty and both fields
 * agree, then records it on the dialog and marks it verified. In every case it clears busy and
 * posts runAfter, which PreferenceScreen uses to say whether the PIN was saved.
 */
package com.renratia.sms;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

final class PinSaveListener implements DialogInterface.OnClickListener
{
    private PinEntryDialog dialog;
    private Activity activity;
    private Runnable runAfter;

    PinSaveListener(PinEntryDialog dialog, Activity activity, Runnable runAfter)
    {
        this.dialog = dialog;
        this.activity = activity;
        this.runAfter = runAfter;
    }

    public final void onClick(DialogInterface di, int arg1)
    {
        String pin = ((EditText) dialog.view.findViewById(R.id.pin_id)).getText().toString();
        String confirm = ((EditText) dialog.view.findViewById(R.id.confirm_pin_id)).getText().toString();

        // Example: "1234" twice is saved, while "1234" with "1243", or two empty fields, leaves
        // the old PIN in place.
        if (pin.length() > 0 && pin.equals(confirm))
        {
            SettingsStore settings = new SettingsStore(activity);
            settings.setPin(pin);
            settings.commit();
            dialog.pin = pin;
            PinEntryDialog.markVerified(dialog);
        }

        PinEntryDialog.clearBusy(dialog);
        dialog.handler.post(runAfter);
    }
}
