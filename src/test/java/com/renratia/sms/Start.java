/*
 * Launches MainScreen under Robolectric and prints what it shows. This covers its title, the
 * compose button's label, the number of conversations with each row's title, info and time, and
 * the titles of its options menu.
 */
package com.renratia.sms;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's start under Robolectric, its host here: builds MainScreen as Android would and prints
 * what it shows. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        MainScreen screen = MainScreenTest.launch().get();
        System.out.println("MainScreen: " + screen.getTitle());
        System.out.println("[" + ((Button) screen.findViewById(R.id.compose)).getText() + "]");

        ListView list = screen.getListView();
        System.out.println(list.getCount() + " conversation(s)");

        for (int i = 0; i < list.getCount(); i++)
        {
            // Asks the adapter for each row with no view to reuse, so every row is built and
            // printed whether or not the ListView has laid it out.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.thread_title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.thread_info)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.thread_time)).getText());
        }

        // RoboMenu is Robolectric's in-memory Menu, so onCreateOptionsMenu can fill it without any
        // action bar or window.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);

        for (int i = 0; i < menu.size(); i++)
        {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }
}
