/*
 * Wraps a list of Stream that starts empty rather than null.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class StreamList {
    public ArrayList<Stream> streams = new ArrayList<Stream>();
}
