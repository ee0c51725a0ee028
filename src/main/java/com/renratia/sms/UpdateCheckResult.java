/*
 * Handles the reply to an update check. Only the exact text "true" leads on to
 * requestHolder.requestDownload with screen.downloadPrompt. null shows a check-failed dialog. Any
 * other text, including "false" or "TRUE", shows the up-to-date dialog. Both dialogs close through
 * UpToDateOkListener.
 */
package com.renratia.sms;

import android.app.AlertDialog;

final class UpdateCheckResult implements Runnable
{
    private PreferenceScreen screen;
    
    UpdateCheckResult(PreferenceScreen screen)
    {
        this.screen = screen;
    }
    
    public final void run()
    {
        String response = screen.requestHolder.getResponse();
        if (response != null && response.equals("true"))
        {
            // The progress dialog is left open here; DownloadPrompt dismisses it when the download
            // request finishes.
            screen.requestHolder.requestDownload(screen.downloadPrompt);
        }
        else if (response == null)
        {
            screen.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(screen); 
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.check_for_update_failed); 
            builder.setCancelable(true);
            
            builder.setNegativeButton(R.string.button_ok,
                    new UpToDateOkListener(this));
            
            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            screen.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(screen); 
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.up_to_date_app); 
            builder.setCancelable(true);

            builder.setNegativeButton(R.string.button_ok,
                    new UpToDateOkListener(this)); 
            
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
