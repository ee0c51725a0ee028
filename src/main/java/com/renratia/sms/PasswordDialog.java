/*
 * Holds the PIN unlock state for MainScreen: verified says the PIN was accepted, and showing stops
 * a second prompt from stacking. showPasswordDialog opens a prompt whose OK button is a
 * PasswordConfirmListener, and clearDialogShowing resets showing.
 */
package com.renratia.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

public final class PasswordDialog
{
    boolean verified;
    boolean showing;
    final Handler handler;

    /**
     * Always returns false after clearing showing.
     */
    static boolean clearDialogShowing(PasswordDialog dialog)
    {
        dialog.showing = false;
        return false;
    }

    public final boolean isVerified()
    {
        return verified;
    }

    public final void showPasswordDialog(Activity activity, Runnable runAfter)
    {
        if (showing)
        {
            return;
        }

        showing = true;
        View view = activity.getLayoutInflater().inflate(R.layout.password_dlg, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.pin_dialog_title);
        // Not cancelable, so the back key cannot dismiss the lock; only OK closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok,
                new PasswordConfirmListener(this, view, activity, runAfter));
        builder.show();
    }

    public PasswordDialog()
    {
        verified = false;
        showing = false;
        // The Handler binds to the constructing thread; MainScreen builds it in onCreate on the
        // main thread.
        handler = new Handler();
    }
}
