/*
 * Describes one provider: name, image, web login link, a logout flag and a standard flag.
 */
package nl.pelvelor.sport1.pojos;

public class Provider {
    public int id;
    public String name;
    public String image;
    public String webLogin;

    public boolean webLogout;
    public boolean standard;
}
