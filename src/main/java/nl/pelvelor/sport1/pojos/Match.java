/*
 * Describes one match: teams and logos, score, competition, period and timing values, plus lists
 * of Action events and LineUp rows for each side.
 */
package nl.pelvelor.sport1.pojos;

import java.util.ArrayList;

public class Match {
    /**
     * The boxed Long timing fields can be null, unlike matchId, so unboxing them without a check
     * throws.
     */
    public Long kickoff;
    public Long endtime;
    public Long start2ndhalf;
    public Long end1sthalf;
    public long matchId;
    public int awayGoals;
    public int homeGoals;
    public String homeTeam;
    public String awayTeam;
    public String homeTeamShort;
    public String awayTeamShort;
    public String homeTeamLogo;
    public String awayTeamLogo;
    public String competition;
    public String competitionLogo;
    /**
     * minute is a String here, while Action holds minute as an int.
     */
    public String minute;
    public int homeTeamId;
    public int awayTeamId;
    public int refreshTimer;
    public int periodCode;
    public Integer competitionId;
    public Long startExtraTime;
    public ArrayList<Action> actions;
    public ArrayList<Action> otherActions;
    public ArrayList<LineUp> awayTeamLineup;
    public ArrayList<LineUp> homeTeamLineup;
}
