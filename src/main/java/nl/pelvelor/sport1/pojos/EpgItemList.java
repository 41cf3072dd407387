/*
 * Wraps a list of EpgItem that starts empty rather than null.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class EpgItemList {
    public ArrayList<EpgItem> epgItems = new ArrayList<EpgItem>();
}
