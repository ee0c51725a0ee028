package com.renratia.sms;

import java.util.Date;

/**
 * One conversation as the main list shows it: the thread number, its address, how many messages
 * it holds (type), how many of them are new (status) and the time of the last one.
 */
public final class MessageRecord
{
    private int thread;
    private String address;
    private String text;
    private int flags;
    private int status;
    private int type;
    private long timestamp;
    private boolean archived;

    MessageRecord(int thread, String address, int type, int status, long timestamp)
    {
        this.thread = thread;
        this.address = address;
        this.text = address;
        this.type = type;
        this.status = status;
        this.timestamp = timestamp;
    }

    public final int getAttempts()
    {
        return thread;
    }

    public final boolean isArchived()
    {
        return archived;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int flags)
    {
        this.flags = flags;
    }

    public final String getAddress()
    {
        return address;
    }

    public final int getStatus()
    {
        return status;
    }

    public final int getType()
    {
        return type;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final Date getDate()
    {
        return new Date(timestamp);
    }
}
