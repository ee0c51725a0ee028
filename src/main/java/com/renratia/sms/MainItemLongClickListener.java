/*
 * Stores the long-pressed list position in MainScreen.selectedPosition. Returning false leaves the
 * event unconsumed, so other long-click handling such as a context menu still runs.
 */
package com.renratia.sms;

import android.view.View;
import android.widget.AdapterView;

final class MainItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    private MainScreen screen;
    
    MainItemLongClickListener(MainScreen mainScreen)
    {
        screen = mainScreen;
    }
    
    public final boolean onItemLongClick(AdapterView av, View v, int position, long rowid)
    {
        screen.selectedPosition = position;
        return false;
    }

}
