/*
 * Carries the result of an authentication: subscription state, user identity and an auth token
 * with its validity as a long.
 */
package nl.pelvelor.sport1.pojos;

public class Authenticate {
        public boolean hasSubscription;
        public int prerollRatio;
        public boolean isLocalUser;
        public String subscriptionValidity;
        public String email;
        public String userId;
	public String authToken;
        public long authTokenValidUntil;
}
