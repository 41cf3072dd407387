/*
 * Holds a count and a list of Provider that starts empty.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class ProviderList {
    public int count;
    public ArrayList<Provider> providers = new ArrayList<Provider>();
}
