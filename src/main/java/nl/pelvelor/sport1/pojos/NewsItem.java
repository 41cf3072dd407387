/*
 * Holds one news entry and formats its epoch-second date into a cached text.
 */
package nl.pelvelor.sport1.pojos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItem {

    private static transient DateFormat mDateFormat = new SimpleDateFormat("EEEE d MMMM yyyy, HH:mm");
    private transient String mDateString;

    public int id;
    public long date;
    public String image;
    public String type;
    public String category;
    public String title;
    public String link;
    public String description;
    public String thumbnail;

    public String getDateString() {
        if(mDateString == null) {
            Date date = new Date(this.date * 1000);
            mDateString = mDateFormat.format(date);
        }
        return mDateString;
    }

    /**
     * Shares one cache with the no-argument version, so whichever runs first fixes the string, and
     * any later format argument has no effect.
     */
    public String getDateString(DateFormat format) {
        if(mDateString == null) {
            mDateString = format.format(new Date(date * 1000));
        }
        return mDateString;
    }
}
