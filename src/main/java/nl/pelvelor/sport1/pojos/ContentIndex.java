/*
 * Gathers several things in one object: account and subscription flags, timer values,
 * geo-restriction flags and messages, tile image links, a news list and an active Match.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;
import java.util.List;

public class ContentIndex {
    public boolean isLocalUser;
    public boolean hasSubscription;
    public boolean updateRequired;
    public String convivaUserId;
    public int playerTimeout;
    public int refreshTimer;
    /**
     * prerollRatio is a float here, while Authenticate holds it as an int.
     */
    public float prerollRatio;
    /**
     * Starts as an empty list, so an instance built with new never begins with a null list.
     */
    public List<NewsItem> news = new ArrayList<NewsItem>();
    public int serverTime;
    public String subscriptionValidity;
    public Match activeMatch;
    public boolean geoPlaybackAllowed;
    public boolean geoPurchaseAllowed;
    public String geoCountryCode;
    public String geoMessage;
    public boolean showPromotionalBanner;
    public String liveTileImage;
    public String vodTileImage;
    public String dynamicTileUrl;
    public String dynamicTileImage;
    public String modalDialog;
    public String maxDeviceText;
}
