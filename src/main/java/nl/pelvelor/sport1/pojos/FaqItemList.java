/*
 * Holds a count and a list of FaqItem; nothing here keeps count equal to faqs.size().
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class FaqItemList {
    public int count;
    public ArrayList<FaqItem> faqs = new ArrayList<FaqItem>();
}
