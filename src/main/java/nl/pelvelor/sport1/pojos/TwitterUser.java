/*
 * Holds a user's name plus profile and background image links.
 */
package nl.pelvelor.sport1.pojos;

public class TwitterUser {
    public String name;
    public String profile_image_url;
    public String profile_background_image_url;
}
