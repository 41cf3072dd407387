/*
 * Holds account email, user id and auth token, with validity and registration kept as strings.
 */
package nl.pelvelor.sport1.pojos;

public class ChangePassword {
	public String email;
	public String userId;
	public String authToken;
    public String authTokenValidUntil;
    public String registered;
}
