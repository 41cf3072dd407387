/*
 * Holds one FAQ entry as question and answer text.
 */
package nl.pelvelor.sport1.pojos;

public class FaqItem {
    public String question;
    public String answer;
}
