/*
 * OK handler for the download prompt. It starts an ACTION_VIEW intent for the URI parsed from the
 * reply, and the system picks the app that opens it.
 */
package com.renratia.sms;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUriClickListener implements DialogInterface.OnClickListener
{
    private DownloadPrompt owner;
    private Uri uri;
    
    OpenUriClickListener(DownloadPrompt owner, Uri uri)
    {
        this.owner = owner;
        this.uri = uri;
    }

    public final void onClick(DialogInterface dialog, int arg1)
    {
        Intent viewIntent = 
                new Intent(Intent.ACTION_VIEW, uri);
        // Throws ActivityNotFoundException if no installed app can view the URI.
        owner.screen.startActivity(viewIntent);
    }

}
