/*
 * Shown when an update is available. It dismisses the progress dialog, parses the request holder's
 * reply as a URI, and asks the user whether to download. OK opens that URI through
 * OpenUriClickListener, and Cancel just closes the dialog.
 */
package com.renratia.sms;

import android.app.AlertDialog;
import android.net.Uri;

final class DownloadPrompt implements Runnable
{
    /**
     * Package-visible so the OpenUriClickListener it creates can reach screen to start the view
     * intent.
     */
    final PreferenceScreen screen;
    
    DownloadPrompt(PreferenceScreen screen)
    {
        this.screen = screen;
    }
    
    public final void run()
    {
        screen.progressDialog.dismiss();
        Uri uri = Uri.parse(screen.requestHolder.getResponse());
        
        AlertDialog.Builder builder = new AlertDialog.Builder(screen); 
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.download_app); 
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.button_ok,
                new OpenUriClickListener(this, uri)); 
        builder.setNegativeButton(R.string.button_cancel,
                new UpdateCancelListener(this));
        
        AlertDialog alert = builder.create();
        alert.show();
    }

}
