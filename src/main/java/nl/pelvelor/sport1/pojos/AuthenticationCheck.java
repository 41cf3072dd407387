/*
 * Carries only a flag for whether the account has a subscription.
 */
package nl.pelvelor.sport1.pojos;

public class AuthenticationCheck {
	public boolean hasSubscription;
}
