/*
 * Sorts a time into today, yesterday or older by comparing it against local midnights.
 */
package com.renratia.sms;

import java.util.Calendar;

final class TimestampFormatter
{
    /**
     * 1 when time falls on today (or later), 2 on yesterday, 0 for anything older.
     */
    static int classifyDay(long time)
    {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);

        if (time >= day.getTimeInMillis())
        {
            return 1;
        }

        // Calendar arithmetic steps back one calendar day, which stays right across month ends;
        // one millisecond before today's midnight therefore returns 2.
        day.add(Calendar.DAY_OF_MONTH, -1);

        return (time >= day.getTimeInMillis()) ? 2 : 0;
    }
}
