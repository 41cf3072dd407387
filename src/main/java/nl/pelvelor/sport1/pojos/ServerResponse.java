/*
 * Generic envelope that pairs a response code, key and message with a payload of type T.
 */
package nl.pelvelor.sport1.pojos;

public class ServerResponse<T> {
    public int responseCode;
    public String responseKey;
    public String message;
    public T responseObject;
}
