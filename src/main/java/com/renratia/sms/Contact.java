package com.renratia.sms;

import java.util.Date;

public final class Contact
{
    private int flags;
    private long time; 
    private String name;
    private byte publicKey[];
    private String address;
    private int sequence;
    private int state;
    private int status;

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int flags)
    {
        this.flags = flags;
    }
    
    public final long getTime()
    {
        return time;
    }
    
    public final void setTime(long time)
    {
        // Zero stands for "now", so a time of 0 can never be stored through this setter.
        if (time == 0L) time = System.currentTimeMillis();
        this.time = time;
    }
    
    public final Date getDate()
    {
        return new Date(time);
    }
    
    public final String getName()
    {
        return name;
    }
    
    public final void setName(String name)
    {
        this.name = name;
    }
    
    public final void setPublicKey(byte[] publicKey)
    {
        this.publicKey = publicKey;
    }
    
    public final boolean isFlagged()
    {
        // Tests only the lowest bit of status, not the flags field. For example, status 3 gives
        // true and status 2 gives false.
        return ((status & 1) == 1);
    }
    
    public final void setStatus(int status)
    {
        this.status = status;
    }
    
    public final String getAddress() 
    { 
        return address;
    }
    
    public final void setAddress(String address)
    {
        if (address == null) address = "";
        
        if (address.startsWith("sms://"))
            this.address = address.substring(6);
        else this.address = address;
    }

    public final int getState() 
    {
        return state;
    }
    
    public final void setState(int state) 
    {
        this.state = state;
    }
    
    public final void setSequence(int sequence) 
    {
        this.sequence = sequence;
    }
    
    /**
     * address and publicKey start non-null, but name stays null until setName is called.
     */
    Contact()
    {
        address = "";
        publicKey = new byte[0];
        state = 0;
        sequence = 0;
        time = 0;
        status = 0;
        flags = 0;
    }
}
