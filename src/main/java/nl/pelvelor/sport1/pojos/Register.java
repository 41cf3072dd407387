/*
 * Holds a user id and auth token, with the token's validity kept as a string.
 */
package nl.pelvelor.sport1.pojos;

public class Register {
	public String userId;
	public String authToken;
	public String authTokenValidUntil;
}
