/*
 * OK handler for PasswordDialog. It compares the password field with the PIN from SettingsStore
 * and stores the result in checker.verified. It then clears the dialog-showing flag and posts
 * runAfter so the caller can read the result.
 */
package com.renratia.sms;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordConfirmListener implements DialogInterface.OnClickListener
{
    private PasswordDialog checker;
    private View view;
    private Activity activity;
    private Runnable runAfter;
    
    PasswordConfirmListener(PasswordDialog checker, View view, Activity activity, Runnable runAfter)
    {
        this.checker = checker;
        this.view = view;
        this.activity = activity;
        this.runAfter = runAfter;
    }
    
    public final void onClick(DialogInterface dialog, int arg)
    {
        // Reset first, so an empty or missing field always leaves verified false.
        checker.verified = false;
        EditText pwd = (EditText) view.findViewById(R.id.password);
        if (pwd != null && pwd.getText().length() > 0)
        {
            SettingsStore settings = new SettingsStore(activity);
            
            // The comparison is an exact, case-sensitive string match; getPin must not return
            // null.
            checker.verified = settings.getPin().equals(pwd.getText().toString());
        }
        
        PasswordDialog.clearDialogShowing(checker);
        
        // Posting, rather than calling directly, makes runAfter run after onClick returns, on the
        // handler's thread.
        checker.handler.post(runAfter);
    }
}
