/*
 * Holds a single url string.
 */
package nl.pelvelor.sport1.pojos;

public class Logout {
	public String url;
}
