/*
 * Holds one message: its text, its address in raw and normalized form, its time, flag bits, and
 * thread and folder numbers. Both constructors go through reset so every field starts defined, and
 * the setters clean their input.
 */
package com.renratia.sms;

import java.util.Date;

public final class TextMessage
{
    /**
     * Bit field read by the is... methods: 1 incoming, 2 sent, 8 cleared while visible, 0x80
     * secure, 0x80000 pinned.
     */
    private int flags;
    private long time; 
    private String address;
    private String normalizedAddress;
    private String message;
    private int thread;
    private int folder;
    
    private void reset()
    {
        address = "";
        normalizedAddress = "";
        message = null;
        // Time defaults to construction time, so a message that never gets setTime still has a
        // real one.
        time = System.currentTimeMillis();
        flags = 0;
        thread = 0;
        folder = 0;
    }

    public final void setFlags(int newValue)
    {
        flags = newValue;
    }

    public final void setTime(long newValue)
    {
        // 0 means no time was given and is replaced by the current time.
        if (newValue == 0L) newValue = System.currentTimeMillis();
        time = newValue;
    }

    public final void setAddress(String newValue)
    {
        if (newValue == null) newValue = "";
        
        if (newValue.startsWith("sms://"))
            address = newValue.substring(6);
        else address = newValue;
        
        normalizedAddress = ContactUtils.filterNumber(newValue);
        if (normalizedAddress == null) normalizedAddress = "";
    }
    
    public final void setFolder(int newValue)
    {
        folder = newValue;
    }

    public final void setThread(int newValue)
    {
        thread = newValue;
    }

    public final boolean isIncoming()
    {
        return ((flags & 1) != 0);
    }

    public final boolean isSent()
    {
        return ((flags & 2) != 0);
    }
    
    public final boolean isSecure() 
    {
        return ((flags & 0x80) != 0);
    }
    
    public final boolean isPinned() 
    {
        return ((flags & 0x80000) != 0);
    }

    public final boolean isVisible() 
    {
        return ((flags & 8) == 0);
    }
    
    public final int getFlags()
    {
        return flags;
    }
    
    public final String getAddress() 
    { 
        return address;
    }
    
    public final String getMessage() 
    {
        return message;
    }

    public final long getTime()
    {
        return time;
    }
    
    public final Date getDate()
    {
        return new Date(time);
    }
    
    public final int getFolder()
    {
        return folder;
    }
    
    public final int getThread()
    {
        return thread;
    }
    
    TextMessage()
    {
        reset();
    }
    
    TextMessage(String message, int flags)
    {
        this.reset();
        this.message = message;
        // Incoming messages also get bit 8: flags 1 becomes 9, so isIncoming is true and isVisible
        // false, while flags 2 stays 2.
        if ((flags & 1) == 1)
        {
            flags |= 8;
        }
        this.flags = flags;
    }
}
