/*
 * Describes one scheduled stream with times in epoch seconds. It formats them as cached time and
 * date strings and tells whether the stream is on air now. The cached strings are computed once,
 * while isLive is worked out anew on each call.
 */
package nl.pelvelor.sport1.pojos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Stream {

    private static transient DateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Uses dd, so day five shows as "05", unlike the single d in MediaItem; weekday and month
     * names follow the default locale.
     */
    private static transient DateFormat mDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
    private transient String mStartTimeString;
    /**
     * Caches the result of getStopTimeString(), not an end time under another field.
     */
    private transient String mEndTimeString;
    private transient String mKickoffTimeString;
    private transient String mStartDateString;

    public int id;
    public String title;
    public long startTime;
    public long stopTime;
    public int free;
    public String competition;
    public String competitionLogo;
    public int competitionId;
    public int channelId;
    public long kickoffTime;
    public boolean paid;

    public String getStartTimeString() {
        // Formatted only once; changing startTime afterwards leaves both this string and the date
        // string stale.
        if(mStartTimeString == null) {
            Date date = new Date(startTime * 1000);
            mStartTimeString = mTimeFormat.format(date);
        }
        return mStartTimeString;
    }

    public String getStopTimeString() {
        if(mEndTimeString == null) {
            // The stop time is shown exactly as stored, without the extra second that EpgItem
            // adds.
            Date date = new Date(stopTime * 1000);
            mEndTimeString = mTimeFormat.format(date);
        }
        return mEndTimeString;
    }

    public String getKickoffTimeString() {
        if(mKickoffTimeString == null) {
            Date date = new Date(kickoffTime * 1000);
            mKickoffTimeString = mTimeFormat.format(date);
        }
        return mKickoffTimeString;
    }

    public String getStartDateString() {
        if(mStartDateString == null) {
            Date date = new Date(startTime * 1000);
            mStartDateString = mDateFormat.format(date);
        }
        return mStartDateString;
    }

    /**
     * Compares whole seconds with strict bounds. With startTime 100 and stopTime 200, the stream
     * is live for current times 101 to 199, but not at 100 or 200.
     */
    public boolean isLive() {
        long currentTime = System.currentTimeMillis() / 1000;
        return startTime < currentTime && stopTime > currentTime;
    }
}
