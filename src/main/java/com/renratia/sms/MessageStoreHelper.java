/*
 * Opens the message SQLite database at version 1 and creates the Messages table the first time a
 * file is opened. A create failure is only logged.
 */
package com.renratia.sms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class MessageStoreHelper extends SQLiteOpenHelper 
{
    private MessageStore owner;
    
    public MessageStoreHelper(MessageStore owner, Context context, String name) 
    {
        super(context, name, null, 1);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) 
    {
        try
        {
            // All columns are created in one statement. address and message are not null, and
            // thread and flags are plain ints.
            String sql = (new StringBuilder()).append(
                    "create table Messages (_id integer primary key autoincrement, ").append(
                    "address text not null, message text not null, time long, thread int, ").append(
                    "flags int);").toString();  
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            Log.e("com.renratia.SecureMessageStore", "onCreate exception " + e.getMessage());
        }
    }

    /**
     * Left empty: with the version fixed at 1, changing the schema later needs a migration step
     * here.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    }
}
