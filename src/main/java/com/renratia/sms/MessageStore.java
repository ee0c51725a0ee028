/*
 * Wraps the SQLite database messages.db, opened through MessageStoreHelper, and reads and writes
 * only its Messages table of address, message, time, thread and flags. addMessage assigns thread
 * numbers, getThreads summarises them for MainScreen, and deleteThread and eraseAll remove rows.
 */
package com.renratia.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The app's own message database. A thread is a number shared by the messages exchanged with one
 * address.
 */
final class MessageStore
{
    private final MessageStoreHelper helper;

    MessageStore(Context context)
    {
        helper = new MessageStoreHelper(this, context, "messages.db");
    }

    /**
     * One MessageRecord per thread, the latest first: the address and time of its last message,
     * its message count and its count of new incoming messages (flags 1 and 8).
     */
    ArrayList getThreads()
    {
        ArrayList threads = new ArrayList();
        // sum((flags & 9) = 9) counts rows with both bits 1 and 8 set: flags 9 or 13 count, 1 or 8
        // alone do not. address is a bare column beside max(time), and SQLite takes it from the
        // row holding that max.
        Cursor c = helper.getReadableDatabase().rawQuery(
                "select thread, address, count(*), sum((flags & 9) = 9), max(time) from Messages "
                + "group by thread order by max(time) desc", null);

        while (c.moveToNext())
        {
            threads.add(new MessageRecord(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3),
                    c.getLong(4)));
        }

        c.close();
        return threads;
    }

    /**
     * Files the message under the thread of an earlier message whose address matches, else under
     * a new thread, and returns that thread.
     */
    int addMessage(TextMessage message)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // 0 means no match yet; numbering starts at 1, since an empty table gives last + 1 = 1.
        int thread = 0;
        int last = 0;
        // Every insert scans all distinct thread and address pairs, so its cost grows with the
        // table.
        Cursor c = db.rawQuery("select distinct thread, address from Messages", null);

        while (c.moveToNext())
        {
            // last tracks the highest thread seen, so a new thread is one above it: threads 1, 2
            // and 4 give 5.
            last = Math.max(last, c.getInt(0));

            // The first row for which ContactUtils.isMatch holds sets the thread, and later
            // matches are ignored.
            if (thread == 0 && ContactUtils.isMatch(c.getString(1), message.getAddress()))
            {
                thread = c.getInt(0);
            }
        }

        c.close();

        if (thread == 0)
        {
            thread = last + 1;
        }

        // The message object gets the thread too, so callers can read it.
        message.setThread(thread);

        ContentValues values = new ContentValues();
        values.put("address", message.getAddress());
        values.put("message", message.getMessage());
        values.put("time", message.getTime());
        values.put("thread", thread);
        values.put("flags", message.getFlags());
        db.insert("Messages", null, values);

        return thread;
    }

    /**
     * Removes every message of the thread; a later message from that address gets last + 1, which
     * reuses the number if it was the highest.
     */
    void deleteThread(int thread)
    {
        helper.getWritableDatabase().delete("Messages", "thread = ?",
                new String[] { String.valueOf(thread) });
    }

    void eraseAll()
    {
        helper.getWritableDatabase().delete("Messages", null, null);
    }
}
