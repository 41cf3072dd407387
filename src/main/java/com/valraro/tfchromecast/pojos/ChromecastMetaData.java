/*
 * Holds the playback settings for one Cast item: URL, autoplay, preload time, titles, identifiers,
 * image size and extra parameters. Values are set on the nested Builder, whose constructor takes
 * the URL and gives every other field a default, and build() copies them field by field into a new
 * object with public, writable fields. The customParams map is passed by reference, so params
 * added after build() also show up in objects built earlier.
 */
package com.valraro.tfchromecast.pojos;

import java.util.HashMap;
import java.util.Map;

/**
 * Metadata suitable for use with Google Cast. These metadata will be used by the cast receiver
 * to configure the media
 */
public class ChromecastMetaData {

    public String videoUrl;
    public boolean autoPlay;
    public double preloadTime;
    public String programTitle;
    public String episodeTitle;
    public String contentId;
    public String contentIdDeelnemer;
    public int broadcaster;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public Map<String, Object> customParams;

    private ChromecastMetaData(Builder builder) {
        videoUrl = builder.videoUrl;
        autoPlay = builder.autoPlay;
        preloadTime = builder.preloadTime;
        programTitle = builder.programTitle;
        episodeTitle = builder.episodeTitle;
        contentId = builder.contentId;
        contentIdDeelnemer = builder.contentIdDeelnemer;
        broadcaster = builder.broadcaster;
        imageUrl = builder.imageUrl;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        customParams = builder.customParams;
    }

    /**
     * Builder class to set data
     */
    public static class Builder {
        private String videoUrl;
        private boolean autoPlay;
        private double preloadTime;
        private String programTitle;
        private String episodeTitle;
        private String contentId;
        private String contentIdDeelnemer;
        private int broadcaster;
        private String imageUrl;
        private int imageWidth;
        private int imageHeight;
        private Map<String, Object> customParams;

        /**
         * Set the url, required on builder.
         *
         * @param url required
         */
        public Builder(final String url) {
            // The url is stored as given; nothing here checks it for null or format.
            videoUrl = url;
            // Set other defaults
            autoPlay = true;
            // Any setter left uncalled keeps these values, for example an image of 160 by 90 and
            // contentId "0".
            preloadTime = 10;
            programTitle = "";
            episodeTitle = "";
            contentId = "0";
            contentIdDeelnemer = "";
            broadcaster = -1;
            imageUrl = "";
            imageWidth = 160;
            imageHeight = 90;
            customParams = new HashMap<>();
        }

        public Builder autoPlay(final boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder preloadTime(final double preloadTime) {
            this.preloadTime = preloadTime;
            return this;
        }

        public Builder programTitle(String programTitle) {
            this.programTitle = programTitle;
            return this;
        }

        public Builder episodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
            return this;
        }

        public Builder contentId(int contentId) {
            // String concatenation gives the decimal text, so contentId(42) stores "42" and
            // contentId(-7) stores "-7"; the String overload stores its argument unchanged, null
            // included.
            this.contentId = "" + contentId;
            return this;
        }

        public Builder contentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder contentIdDeelnemer(String contentIdDeelnemer) {
            this.contentIdDeelnemer = contentIdDeelnemer;
            return this;
        }

        public Builder broadcaster(int broadcaster) {
            this.broadcaster = broadcaster;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public Builder imageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        /**
         * Add Custom Parameter for playback
         * @param key key
         * @param value value
         */
        public Builder addCustomParam(String key, Object value) {
            // A repeated key replaces the earlier value; neither keys nor values are checked.
            customParams.put(key, value);
            return this;
        }

        /**
         * Build the builder to create the the ChromecastMetaData
         * @return ChromecastMetaData
         */
        public ChromecastMetaData build() {
            // The builder can be reused; later setter calls leave objects already built alone,
            // apart from the shared customParams map.
            return new ChromecastMetaData(this);
        }

    }

}
