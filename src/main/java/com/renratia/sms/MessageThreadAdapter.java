/*
 * Renders MainScreen's conversation list, one row per MessageRecord. The adapter keeps its own
 * threads list and getView reads rows from it by position, while the base ArrayAdapter's item
 * list, which sets the row count, is filled only by setData. So setData must run before rows show,
 * and it keeps both lists in step. Each row resolves the sender's contact name and fills a
 * quick-contact badge, a title with the message count, a line about new messages or the address,
 * and a time or date chosen through TimestampFormatter.classifyDay.
 */
package com.renratia.sms;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

final class MessageThreadAdapter extends ArrayAdapter 
{
    private MainScreen         screen;
    private ArrayList          threads;
    private DateFormat         timeFormat;
    private SimpleDateFormat   dateFormat;

    /**
     * The threads passed here are stored but not added to the base adapter, which starts empty.
     */
    public MessageThreadAdapter(MainScreen owner, Context context, ArrayList threads) 
    {
        super(context, R.layout.message_list_row);

        this.screen = owner;

        this.threads = threads;

        // Follows the device's 12/24-hour setting; used for today's messages.
        timeFormat = android.text.format.DateFormat.getTimeFormat(owner.getApplicationContext());
        
        // Month abbreviation and day in the default locale, used for anything older than
        // yesterday.
        dateFormat = new SimpleDateFormat("MMM d");        
    }

    /**
     * Both copies must hold the same records, since the row count comes from the base list and row
     * content from threads.
     */
    public void setData(ArrayList threads)
    {
        try
        {
            this.threads = threads;
    
            clear();
    
            for (int i = 0; i < this.threads.size(); i++)
            {
                add(this.threads.get(i));
            }
            
            notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.MessageScreen", "MsgThrdAdapter::setData Exception: " + ex.getMessage());            
        }
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) 
    {
        // A fresh row is inflated on every call and inView is not reused. If inflation fails, view
        // stays null, the lookups below throw into the outer catch, and null is returned.
        View view = null;
        
        int day = 0;

        try 
        {
            LayoutInflater li = (LayoutInflater)screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            view = li.inflate(R.layout.message_list_row, null);            
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.MessageScreen", "getView:Inflate" + ex.getMessage());            
        }
    
        try            
        {
            MessageRecord message = (MessageRecord)threads.get(pos);
            
            if (message != null)
            {
                if (!message.isArchived())
                {
                    // Only non-archived records get their text replaced with the contact name, or
                    // with the address when no contact matches, and bit 0x20000 set in their
                    // flags. The record itself is changed, so this persists beyond the row.
                    message.setText(ContactUtils.getDisplayName(screen, message.getAddress()));
                    
                    message.setFlags(message.getFlags() | 0x20000);
                }
                
                QuickContactBadge contactBadge = (QuickContactBadge)view.findViewById(R.id.item_badge);
                
                if (contactBadge != null)
                {
                    try
                    {
                        contactBadge.setMode(ContactsContract.QuickContact.MODE_SMALL);
                        
                        String address = message.getAddress();
                        
                        // Phone-like addresses bind the badge by number and anything else by
                        // email; the true argument defers the contact lookup until the badge is
                        // tapped.
                        if (ContactUtils.isPhoneNumber(address))
                        {
                            contactBadge.assignContactFromPhone(address, true); 
                        }
                        else
                        {
                            contactBadge.assignContactFromEmail(address, true); 
                        }
                        
                        // Any new-message count above zero swaps the badge
                        // icon and bolds the title.
                        if (message.getNewCount() > 0)
                        {
                            contactBadge.setImageResource(R.drawable.ic_person_new_message);
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e("com.renratia.MessageScreen", "MsgThrdAdapter::getView badging: " + ex.getMessage());            
                    }
                }
                
                // Thread Title

                TextView thread_title = (TextView)view.findViewById(R.id.thread_title);

                if (thread_title != null) 
                {
                    // A message count above 1 is appended to the title, e.g. "Alice (3)".
                    if (message.getMessageCount() > 1)
                    {
                        thread_title.setText(message.getText() + " (" + message.getMessageCount() + ")");
                    }
                    else
                    {
                        thread_title.setText(message.getText()); 
                    }
    
                    if (message.getNewCount() > 0)
                    {
                        Typeface tf = thread_title.getTypeface();
                        
                        thread_title.setTypeface(tf, Typeface.BOLD);
                    }
                }
                
                // Thread Info

                TextView thread_info = (TextView)view.findViewById(R.id.thread_info);

                if (thread_info != null) 
                {
                    // Case 0 shows the address under the name, or the "unknown" string when the
                    // title is the address itself, meaning getDisplayName found no contact. Counts
                    // of 1 and more use singular and plural wording; for example, 3 gives "3 "
                    // plus the new_messages string.
                    switch (message.getNewCount())
                    {
                        // No New
                        
                        case 0:   
                          { 
                              if (message.getAddress().equals(message.getText()))
                              {
                                  thread_info.setText(screen.getString(R.string.unknown)); 
                              }
                              else
                              {
                                  thread_info.setText(message.getAddress()); 
                              }
                          }
                          break;
                          
                        // 1 New
                          
                        case 1:
                          { 
                              thread_info.setText("1 " + screen.getString(R.string.new_message)); 
                          }
                          break;
    
                        // else, more than one new
                          
                        default:
                          { 
                              thread_info.setText(message.getNewCount() + " " + screen.getString(R.string.new_messages)); 
                          }
                          break;
                    }
                }
    
                TextView thread_time = (TextView)view.findViewById(R.id.thread_time);
                
                if (thread_time != null)
                {
                    // Today shows only the clock time and yesterday a fixed word; any other
                    // classifyDay result falls to the month-and-day format.
                    day = TimestampFormatter.classifyDay(message.getTimestamp());
                    
                    switch (day)
                    {
                        // Today
                        case 1:
                            thread_time.setText(timeFormat.format(message.getDate()));
                        break;
                        
                        // Yesterday
                        case 2:
                            thread_time.setText(screen.getString(R.string.yesterday));
                        break;
                        
                        default:
                            thread_time.setText(dateFormat.format(message.getDate()));
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.MessageScreen", "getView:Message" + ex.getMessage());            
        }

        return view;
    }
}
