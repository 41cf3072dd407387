package com.valraro.tfchromecast.pojos;

/**
 * Data class for custom data
 */
public class CastCustomData {
    public String type;
    /**
     * Any object is accepted; nothing checks it against type.
     */
    public Object value;
}
