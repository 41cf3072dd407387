/*
 * Holds one tweet's text and time fields, plus its author both as a TwitterUser and as flat name
 * and image fields.
 */
package nl.pelvelor.sport1.pojos;

public class Tweet {
    public TwitterUser user;
    public String from_user;
    public String profile_image_url;
    public long time;
    public String created_at;
    public String text;
}
