/*
 * Wraps a list of NewsItem that starts empty rather than null.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class NewsItemList {
    public ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
}
