/*
 * Nullable home and away team names, short names and goal counts for one match.
 */
package nl.pelvelor.sport1.data.video.model

data class MatchEntity(
        val homeTeam: String?,
        val homeTeamShort: String?,
        val awayTeam: String?,
        val awayTeamShort: String?,
        val homeGoals: Int?,
        val awayGoals: Int?
)
