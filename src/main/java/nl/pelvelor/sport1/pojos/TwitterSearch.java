/*
 * Holds the statuses of a search result; the list has no initializer, so it can be null.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class TwitterSearch {
    public ArrayList<Tweet> statuses;
}
