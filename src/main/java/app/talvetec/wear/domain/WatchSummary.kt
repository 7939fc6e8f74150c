/*
 * Holds available and earned counts, streaks, and badges and challenges that default to empty.
 */
package app.talvetec.wear.domain

data class WatchSummary(
    val available: Int,
    val earned: Int,
    val streak: Int,
    val longest: Int,
    val badges: List<WatchBadge> = emptyList(),
    val challenges: List<WatchChallenge> = emptyList(),
)
