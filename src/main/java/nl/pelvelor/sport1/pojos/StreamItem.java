/*
 * Holds the same schedule fields as Stream except paid, and formats start, stop and kickoff times
 * as cached HH:mm strings. Unlike Stream, it has no date string and no live check.
 */
package nl.pelvelor.sport1.pojos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StreamItem {

    /**
     * One formatter shared by all instances, using the default time zone from when it was created.
     */
    private static transient DateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
    private transient String mStartTimeString;
    private transient String mEndTimeString;
    private transient String mKickoffTimeString;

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

    public String getStartTimeString() {
        if(mStartTimeString == null) {
            Date date = new Date(startTime * 1000);
            mStartTimeString = mTimeFormat.format(date);
        }
        return mStartTimeString;
    }

    public String getStopTimeString() {
        // The stop time is shown as stored, without the extra second that EpgItem adds.
        if(mEndTimeString == null) {
            Date date = new Date(stopTime * 1000);
            mEndTimeString = mTimeFormat.format(date);
        }
        return mEndTimeString;
    }

    public String getKickoffTimeString() {
        // Cached on first use; a later change to kickoffTime does not update it.
        if(mKickoffTimeString == null) {
            Date date = new Date(kickoffTime * 1000);
            mKickoffTimeString = mTimeFormat.format(date);
        }
        return mKickoffTimeString;
    }
}
