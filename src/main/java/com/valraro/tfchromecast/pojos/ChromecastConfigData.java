/*
 * Gathers what is sent to a Cast receiver for a load: license strings, stream and content type, a
 * custom data map, one metadata item or a list of them, and extra messages. The nested Builder
 * starts from defaults, its two constructors choose the single-item or list form, and build()
 * hands the field references to a new instance. Because the map and lists are passed by reference,
 * adding to the builder after build() also changes objects already built.
 */
package com.valraro.tfchromecast.pojos;

import com.google.gson.Gson;
import com.valraro.tfchromecast.exceptions.CastException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration of the media, license and custom data sent to a Cast receiver.
 */
public class ChromecastConfigData {

    public String licenseCustomData;
    public String license;
    public int streamType;
    public String contentType;
    /**
     * Values are CharSequence or Number from addCustomData, or JSONObject from
     * addCustomDataNonPrimaryDataTypes.
     */
    public final Map<String, Object> customData;
    /**
     * Null when built from the list constructor; the single-item constructor leaves the list empty
     * instead.
     */
    public ChromecastMetaData chromecastMetaData;
    public final List<ChromecastMetaData> chromecastMetaDataList;
    public final List<String> extraMessages;

    private ChromecastConfigData(Builder builder) {
        licenseCustomData = builder.licenseCustomData;
        license = builder.license;
        streamType = builder.streamType;
        contentType = builder.contentType;
        customData = builder.customData;
        chromecastMetaData = builder.chromecastMetaData;
        chromecastMetaDataList = builder.chromecastMetaDataList;
        extraMessages = builder.extraMessages;
    }

    public static class Builder {
        private String licenseCustomData = "none";
        private String license = "none";
        private int streamType = 1;
        private String contentType  = "text/xml";
        private Map<String, Object> customData = new HashMap<>();
        private ChromecastMetaData chromecastMetaData;
        private List<ChromecastMetaData> chromecastMetaDataList;
        private List<String> extraMessages;

        public Builder licenseCustomData(String licenseCustomData) {
            this.licenseCustomData = licenseCustomData;
            return this;
        }

        public Builder license(String license) {
            this.license = license;
            return this;
        }

        public Builder streamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Replaces the empty list the constructors create; the given list is stored as passed, not
         * copied, and may be null.
         */
        public Builder extraMessages(ArrayList<String> extraMessages) {
            this.extraMessages = extraMessages;
            return this;
        }

        /**
         * @param key String
         * @param value CharSequence or Number
         * @return Builder object
         * @throws CastException if the value is neither a CharSequence nor a Number
         */
        public Builder addCustomData(String key, Object value) throws CastException {
            // A null value fails both instanceof tests and throws too; for example "HD" or 42 is
            // stored, while Boolean.TRUE is rejected with code 1005. A repeated key replaces the
            // earlier value.
            if ((value instanceof CharSequence) || (value instanceof Number)) {
                customData.put(key, value);
            } else {
                throw new CastException(1005,
                        "Could not add value of non primary data type, should use addCustomDataNonPrimaryDataTypes()");
            }
            return this;
        }

        /**
         * Function to add Custom data to ChromeCast.
         * Non Primary DataTypes like Objects can be added
         *
         * @param key String
         * @param value Object
         * @return Builder object
         * @throws CastException if the value could not be converted to json
         */
        public Builder addCustomDataNonPrimaryDataTypes(String key, Object value) throws CastException {
            Gson converter = new Gson();
            try {
                // Gson writes the value as JSON text, which is parsed back into a JSONObject; a
                // value that serializes to an array or a bare primitive, such as a List or a
                // String, fails the parse and comes out as code 1004. Both add methods share one
                // map, so the later call wins on a shared key.
                customData.put(key, new JSONObject(converter.toJson(value)));
            } catch (JSONException e) {
                throw new CastException(1004, "Could not create json", e);
            }
            return this;
        }

        /**
         * Single-item form: the metadata list starts empty.
         */
        public Builder(ChromecastMetaData chromecastMetaData) {
            this.chromecastMetaData = chromecastMetaData;
            this.chromecastMetaDataList = new ArrayList<>();
            this.extraMessages = new ArrayList<>();
        }

        /**
         * List form: chromecastMetaData stays null and the list is kept as passed.
         */
        public Builder(List<ChromecastMetaData> chromecastMetaDataList) {
            this.chromecastMetaData = null;
            this.chromecastMetaDataList = chromecastMetaDataList;
            this.extraMessages = new ArrayList<>();
        }

        /**
         * Build the ChromecastConfigData
         * @return ChromecastConfigData
         */
        public ChromecastConfigData build() {
            return new ChromecastConfigData(this);
        }

    }

}
