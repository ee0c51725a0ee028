/*
 * Opens the contact SQLite database at schema version 2 through SQLiteOpenHelper. A new file gets
 * the Contacts table in onCreate. A file still at version 1 gets a flags column added in
 * onUpgrade. Failures on either path are caught and reported instead of thrown, so
 * SQLiteOpenHelper still records version 2 afterwards.
 */
package com.renratia.sms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

final class ContactStoreHelper extends SQLiteOpenHelper 
{
    private SecureContactStore owner;
    private Context context;
    
    public ContactStoreHelper(SecureContactStore owner, Context context, String name) 
    {
        // Version 2 decides which callback runs: files without a version go through onCreate, and
        // files at version 1 go through onUpgrade.
        super(context, name, null, 2);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) 
    {
        try
        {
            // The table is built in a single CREATE statement, so it is either created whole or
            // not at all; a failure is only logged.
            String sql = (new StringBuilder()).append(
                    "create table Contacts (_id integer primary key autoincrement, ").append(
                    "address text not null, publicKey blob not null, time long, state int, ").append(
                    "flags flags, sequence int);").toString();  
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            Log.e("com.renratia.SecureContactStore", "onCreate exception " + e.getMessage());
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        // Only files older than version 2 need the column. For example, opening a version 1 file
        // calls onUpgrade(db, 1, 2), which adds flags once.
        if (oldVersion < 2)
        {
            try
            {
                db.execSQL("alter table Contacts add column flags int;");
                // Tells the user, as well as the log, that the column was added, using the Context
                // passed to the constructor.
                Toast.makeText(context, "Contact database has been upgraded!",
                        Toast.LENGTH_LONG).show();
                Log.i("com.renratia.SecureContactStore", "Contact database has been upgraded!");
            }
            catch (Exception e)
            {
                // The exception is swallowed, so the stored version still moves to 2 and this
                // ALTER is not tried again on the next open.
                Toast.makeText(context, "Error upgrading contact database: " + e.getMessage(),
                        Toast.LENGTH_LONG).show();
                Log.e("com.renratia.SecureContactStore", "Error upgrading contact database " + 
                        e.getMessage());
            }
        }
    }
}
