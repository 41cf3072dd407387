/*
 * Describes one guide program with times in epoch seconds and formats them as cached HH:mm
 * strings.
 */
package nl.pelvelor.sport1.pojos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EpgItem {

    /**
     * Shared by all instances; it uses the time zone and locale that were the defaults when it was
     * created.
     */
    private static transient DateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
    private transient String mStartTimeString;
    private transient String mEndTimeString;
    private transient String mStartAndEndTimeString;

    public Stream stream;
    public long startTime;
    public long endTime;
    public int channelId;
    public String name;
    public String description;
    public int live;

    public String getStartTimeString() {
        // Formatted only once; a later change to startTime does not update the cached string.
        if(mStartTimeString == null) {
            Date date = new Date(startTime * 1000);
            mStartTimeString = mTimeFormat.format(date);
        }
        return mStartTimeString;
    }

    public String getEndTimeString() {
        if(mEndTimeString == null) {
            // Adds one second before formatting, so an end stored as 20:59:59 displays as 21:00.
            Date date = new Date((endTime + 1) * 1000);
            mEndTimeString = mTimeFormat.format(date);
        }
        return mEndTimeString;
    }

    public String getStartAndEndTimeString() {
        if(mStartAndEndTimeString == null) {
            // Built from the two cached getters, so the first call also fixes both of their
            // values.
            mStartAndEndTimeString = getStartTimeString() + " - " + getEndTimeString();
        }
        return mStartAndEndTimeString;
    }

}
