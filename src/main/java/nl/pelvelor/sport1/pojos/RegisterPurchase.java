/*
 * Holds transaction and notification ids, subscription state and a url.
 */
package nl.pelvelor.sport1.pojos;

public class RegisterPurchase {
	public int transactionId;
	public String subscriptionValidity;
	public boolean hasSubscription;
    public int notificationId;
    public String url;
}
