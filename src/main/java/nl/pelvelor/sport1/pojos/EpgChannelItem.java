/*
 * Holds one channel's program guide and finds which of its programs to show at a given moment.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class EpgChannelItem {
    public int channelId;
    public String channelName;
    public String channelImage;
    public String channelScreenshot;
    public int count;
    public ArrayList<EpgItem> epgItems;

    /**
     * Item times are in seconds, so each is multiplied by 1000 before it is compared with
     * timeinmillis. Returns the index of the first program with start < t < end; if there is none,
     * it returns the number of leading programs that start at or before t. For example, programs
     * at 10–20 s and 30–40 s with t = 25000 give 1. An empty list gives 0.
     */
    public int getLiveProgramPosition(long timeinmillis) {
        boolean found = false;
        int foundAt = 0;
        int foundNext = 0;

        for(EpgItem epg : epgItems) {
            if(epg.startTime * 1000 < timeinmillis && epg.endTime * 1000 > timeinmillis) {
                found = true;
                break;
            }
            foundAt++;
        }

        // No program is live: use the position of the first program that starts later
        if(!found) {
            for(EpgItem epg : epgItems) {
                if(epg.startTime * 1000 <= timeinmillis) foundNext++;
                else break;
            }
            foundAt = foundNext;
        }

        return foundAt;
    }
}
