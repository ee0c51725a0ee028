/*
 * Uninstall confirmation handler. It wipes the conversation store and the secure contact store,
 * then sends ACTION_DELETE with this app's own package URI so the system shows its uninstall
 * prompt.
 */
package com.renratia.sms;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallClickListener implements DialogInterface.OnClickListener
{
    private MainScreen screen;
    
    UninstallClickListener(MainScreen mainScreen)
    {
        screen = mainScreen;
    }
    
public final void onClick(DialogInterface dialog, int arg1) 
{
    // Wipe stored data, then ask the system to uninstall this package

    screen.conversationStore.eraseAll();
    // The data is erased before the uninstall prompt appears, so it is gone even if the user then
    // cancels the uninstall.
    SecureContactStore contactStore = new SecureContactStore(screen);
    contactStore.clearContacts();
    
    // A "package" URI built from this app's own package name makes the delete intent target this
    // app.
    Uri uri = Uri.fromParts("package", MainScreen.getInstance().getPackageName(), null);
    Intent in = new Intent(Intent.ACTION_DELETE);
    in.setData(uri);
    MainScreen.getInstance().startActivity(in);
}

}
