/*
 * Holds one match event as public fields and maps its text label in actionConst to a drawable
 * resource id for display. Labels are compared with a fixed set of strings, ignoring case; a null
 * or unknown label falls back to a transparent color resource.
 */
package nl.pelvelor.sport1.pojos;

import nl.pelvelor.sport1.R;

public class Action {
    public long actionId;
    public int actionCode;
    public int actionCode2;
    public int actionCode3;
    public int actionReasonId;
    public String actionReason;
    public int teamId;
    public int personId;
    public String person;
    public int subPersonId;
    public String subPerson;
    public int minute;
    public String actionInfo;
    public boolean goal;
    public boolean yellowcard;
    public boolean redcard;
    public boolean lineup;
    public Integer homeGoals;
    public Integer awayGoals;
    public String action;
    public String actionConst;
    public long matchId;
    public int periodCode;
    public long unixtimestamp;
    public String line1;
    public String line2;
    public String singleLine;
    public String timestamp;

    /**
     * Each check compares the whole string, so "rood, (2x geel)" does not match the plain red
     * branch and yields action_yellow_red instead.
     */
    public int getActionResourceId() {
        int resourceid = android.R.color.transparent;

        if(actionConst != null) {
            if(actionConst.equalsIgnoreCase("wissel")) {
                resourceid = R.drawable.action_substitute;
            }
            else if(actionConst.equalsIgnoreCase("doelpunt")) {
                resourceid = R.drawable.action_goal;
            }
            else if(actionConst.equalsIgnoreCase("geel")) {
                resourceid = R.drawable.action_yellow;
            }
            else if(actionConst.equalsIgnoreCase("rood") || actionConst.equalsIgnoreCase("rood, (direct)")) {
                resourceid = R.drawable.action_red;
            }
            else if(actionConst.equalsIgnoreCase("rood, (2x geel)")) {
                resourceid = R.drawable.action_yellow_red;
            }
            else if(actionConst.equalsIgnoreCase("eigen doelpunt")) {
                // An own goal reuses the regular goal icon, so the two cannot be told apart by
                // icon alone.
                resourceid = R.drawable.action_goal;
            }
            else if(actionConst.equalsIgnoreCase("gemiste penalty")) {
                resourceid = R.drawable.action_missed_penalty;
            }
        }
        return resourceid;
    }
}
