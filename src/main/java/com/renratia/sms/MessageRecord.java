/*
 * MessageStore.getThreads builds each record from one grouped row, and afterwards only text and
 * flags can change.
 */
package com.renratia.sms;

import java.util.Date;

/**
 * One conversation as the main list shows it: the thread number, its address, how many messages
 * it holds, how many of them are new and the time of the last one.
 */
public final class MessageRecord
{
    private int thread;
    private String address;
    private String text;
    private int flags;
    private int newCount;
    private int messageCount;
    private long timestamp;
    /**
     * There is no setter, so isArchived returns false for every record built here.
     */
    private boolean archived;

    MessageRecord(int thread, String address, int messageCount, int newCount, long timestamp)
    {
        this.thread = thread;
        this.address = address;
        // text starts as the address, so a row shows the number until setText replaces it.
        this.text = address;
        this.messageCount = messageCount;
        this.newCount = newCount;
        this.timestamp = timestamp;
    }

    public final int getThread()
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

    public final int getNewCount()
    {
        return newCount;
    }

    public final int getMessageCount()
    {
        return messageCount;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    /**
     * Builds a new Date on each call, so a caller can change it without touching the record.
     */
    public final Date getDate()
    {
        return new Date(timestamp);
    }
}
