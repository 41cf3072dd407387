package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;
import java.util.List;

/**
 * mediaItems starts empty. count is a separate field.
 */
public class MediaItemList {
    public int count;
    public List<MediaItem> mediaItems = new ArrayList<MediaItem>();
}
