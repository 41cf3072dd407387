/*
 * Wraps a list of EpgChannelItem that starts empty rather than null.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class EpgChannelItemList {
    public ArrayList<EpgChannelItem> epgChannels = new ArrayList<EpgChannelItem>();
}
