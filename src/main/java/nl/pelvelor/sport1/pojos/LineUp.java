/*
 * Describes one lineup row: either a player entry, or a header row that the constructor creates
 * with only a label.
 */
package nl.pelvelor.sport1.pojos;

public class LineUp {
    public int position;
    public int shirtNr;
    public int teamid;
    public String person;
    public String functionShort;
    public int functionCode;
    public int startPeriod;
    public transient boolean isHeader;

    public LineUp(String person, boolean header) {
        this.person = person;
        isHeader = header;
    }
}
