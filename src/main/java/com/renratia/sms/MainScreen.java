/*
 * Main activity. onCreate wires up the list, a receiver for incoming-message broadcasts, a bound
 * MessageService and a PollTimerTask that fires once a second, and onDestroy undoes all three. The
 * PIN lock runs through lockCheckTask, a PinLockCheck that shows passwordDialog until it is
 * verified and then sets lockTime through resetLockTimer. PinRelockTask, owned by PollTimerTask,
 * clears verified once lockTime passes. Other classes reach the activity through getInstance.
 */
package com.renratia.sms;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The launcher: the conversation list, with compose, delete, uninstall and the PIN lock.
 */
public final class MainScreen extends ListActivity
{
    /**
     * Set in onCreate and never cleared here, so it refers to the latest MainScreen created;
     * resetLockTimer needs it as a Context.
     */
    private static MainScreen instance;

    /** When the PIN lock closes again, set by resetLockTimer. */
    static long lockTime;

    MessageStore conversationStore;
    /**
     * handleLongClick ignores values outside the adapter's range, this starting -1 among them.
     */
    int selectedPosition = -1;
    PasswordDialog passwordDialog;
    Runnable lockCheckTask;
    /**
     * ConversationRefreshReceiver posts to it, so refreshes run on the main thread.
     */
    Handler uiHandler;
    MessageService messageService;

    private MessageThreadAdapter adapter;
    private ConversationRefreshReceiver receiver;
    private ServiceConnectionHandler connection;
    private Timer timer;

    static MainScreen getInstance()
    {
        return instance;
    }

    static void resetLockTimer()
    {
        // getPinTimeout is in minutes: a timeout of 5 gives now + 300000 ms. The 60000L constant
        // makes the product a long, and instance must already be set.
        lockTime = System.currentTimeMillis()
                + new SettingsStore(instance).getPinTimeout() * 60000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // instance must be set before anything calls resetLockTimer or getInstance.
        instance = this;
        setContentView(R.layout.main);

        // The Handler binds to the thread running onCreate, the main thread.
        uiHandler = new Handler();
        conversationStore = new MessageStore(this);
        passwordDialog = new PasswordDialog();
        lockCheckTask = new PinLockCheck(this);

        adapter = new MessageThreadAdapter(this, this, new ArrayList());
        setListAdapter(adapter);

        ListView list = getListView();
        list.setOnItemLongClickListener(new MainItemLongClickListener(this));
        list.setOnLongClickListener(new MainScreenLongClickListener(this));
        findViewById(R.id.compose).setOnClickListener(new MainScreenClickListener(this));

        receiver = new ConversationRefreshReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.pm.sms.SMS_RECEIVED"));

        connection = new ServiceConnectionHandler(this);
        bindService(new Intent(this, MessageService.class), connection, Context.BIND_AUTO_CREATE);

        timer = new Timer(true);
        // First run after 1000 ms, then every 1000 ms, on a daemon timer thread rather than the UI
        // thread.
        timer.schedule(new PollTimerTask(this), 1000, 1000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads on every return to the screen, so messages added while it was away show up.
        refreshConversations();

        SettingsStore settings = new SettingsStore(this);

        // The lock check only runs with the PIN enabled and a non-empty PIN; posting delays it
        // until onResume has returned.
        if (settings.isPinEnabled() && settings.getPin().length() > 0)
        {
            uiHandler.post(lockCheckTask);
        }
    }

    @Override
    protected void onDestroy()
    {
        timer.cancel();
        unregisterReceiver(receiver);
        unbindService(connection);
        super.onDestroy();
    }

    void refreshConversations()
    {
        // Reads every thread from the database on the calling thread.
        adapter.setData(conversationStore.getThreads());
    }

    static void handleLongClick(MainScreen screen)
    {
        // Guards against the -1 start and against a position left over after the list shrank.
        if (screen.selectedPosition < 0 || screen.selectedPosition >= screen.adapter.getCount())
        {
            return;
        }

        MessageRecord record = (MessageRecord) screen.adapter.getItem(screen.selectedPosition);

        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.delete_thread);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.button_ok, new ThreadDeleteConfirmListener(screen, record));
        builder.setNegativeButton(R.string.button_cancel, new MainCancelListener(screen));
        builder.show();
    }

    void composeNewMessage()
    {
        final View view = getLayoutInflater().inflate(R.layout.compose_dlg, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle(R.string.compose);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                String address = ((EditText) view.findViewById(R.id.compose_number)).getText().toString();
                String text = ((EditText) view.findViewById(R.id.compose_text)).getText().toString();

                // An empty number sends nothing, and the dialog still closes.
                if (address.length() == 0)
                {
                    return;
                }

                SmsSender sender = new SmsSender(MainScreen.this);
                sender.setSendMode(new SettingsStore(MainScreen.this).getSMSSendOption());
                sender.send(address, text);

                // The sent text is also saved to MessageStore with its address, so addMessage
                // files it under the matching thread.
                TextMessage message = new TextMessage(text, 2);
                message.setAddress(address);
                conversationStore.addMessage(message);
                refreshConversations();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new MainCancelListener(this));
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // These ids are the ones onOptionsItemSelected switches on.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_contacts);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_settings);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_uninstall);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                startActivity(new Intent(this, ContactScreen.class));
                return true;
            case 2:
                startActivity(new Intent(this, PreferenceScreen.class));
                return true;
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.uninstall_confirm);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.button_ok, new UninstallClickListener(this));
                builder.setNegativeButton(R.string.button_cancel, new MainCancelListener(this));
                builder.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
