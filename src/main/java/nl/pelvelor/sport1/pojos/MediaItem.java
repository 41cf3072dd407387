/*
 * Describes one video item and turns its import time (epoch seconds) and its duration (seconds)
 * into cached display strings.
 */
package nl.pelvelor.sport1.pojos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MediaItem {

    public static final transient int IS_FREE = 1;

    /**
     * Full weekday and month names follow the device's default locale and time zone.
     */
    private static transient DateFormat mDateFormat = new SimpleDateFormat("EEEE d MMMM yyyy");
    private transient String mDateString;
    private transient String mDurationString;

    public int id;
    public long imported;
    public String imageUrl;
    public String imageUrlHigh;
    public String iphoneLow;
    public String iphoneHigh;
    public String ipadHigh;
    public String title;
    public long duration;
    public String categoryId;
    public String category;
    public int missed;
    public int free;

    public String getDateString() {
        if(mDateString == null) {
            Date date = new Date(imported * 1000);
            mDateString = mDateFormat.format(date);
        }
        return mDateString;
    }

    public String getDurationString() {
        // Computed only once; a later change to duration keeps the old string.
        if(mDurationString == null) {
            // Splits the total seconds into hours, minutes and seconds. For example, 3725 s gives
            // hours 1, minutes 62 − 60 = 2 and seconds 3725 − 3720 = 5, shown as "1:02:05". 125 s
            // gives hours 0 and is shown as "02:05", without an hour part.
            long hours = TimeUnit.SECONDS.toHours(duration);
            long minutes = TimeUnit.SECONDS.toMinutes(duration) - (TimeUnit.SECONDS.toHours(duration) * 60);
            long seconds = TimeUnit.SECONDS.toSeconds(duration) - (TimeUnit.SECONDS.toMinutes(duration) * 60);

            // Hours are not zero-padded, so 36000 s shows as "10:00:00" and 3600 s as "1:00:00".
            if(hours > 0) {
                mDurationString = String.valueOf(hours)
                + ":" + String.format("%02d", minutes)
                + ":" + String.format("%02d", seconds);
            }
            else {
                mDurationString = String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds);
            }


        }
        return mDurationString;
    }

}
