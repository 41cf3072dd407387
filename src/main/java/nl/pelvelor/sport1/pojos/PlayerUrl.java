/*
 * Groups a stream url with reference and asset ids, plus license-server, certificate, pre-auth
 * token and kid strings.
 */
package nl.pelvelor.sport1.pojos;

public class PlayerUrl {
    public String url;
    public String referenceId;
    public String assetId;
    public String licenseServerUrl;
    public String preAuthToken;
    public String certificateUrl;
    public String kid;
}
