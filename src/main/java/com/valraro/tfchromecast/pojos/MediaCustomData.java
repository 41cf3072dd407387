package com.valraro.tfchromecast.pojos;

/**
 * Data class for the license and license custom data of the media.
 */
public class MediaCustomData {
    /**
     * Public mutable fields with no defaults; both are null until assigned.
     */
    public String licenseCustomData;
    public String license;
}
