/*
 * Null-tolerant map helpers: a string lookup, and a merge in which the second map's entries win on
 * duplicate keys.
 */
package conviva.proxy;

import java.util.HashMap;
import java.util.Map;

abstract class MapUtils {
    /**
     * Returns null for a null or empty map, a missing key or a null value; otherwise returns the
     * value's toString.
     */
    static String getStringValue(Map map, String key){
        String value = null;
        if(map != null && !map.isEmpty() && map.containsKey(key)){
            Object keyValue = map.get(key);
            value = keyValue != null ? keyValue.toString() : null;
        }

        return value;
    }

    public static Map mergeMaps(Map first, Map second) {

        if(first == null && second == null)
            return null;


        Map combined = new HashMap();

        if(first != null)
        combined.putAll(first);

        if(second != null)
        combined.putAll(second);


        return combined;
    }
}
