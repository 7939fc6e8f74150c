/*
 * Holds one challenge's progress: a current count, a target, and whether it is met.
 */
package app.talvetec.wear.domain

data class WatchChallenge(
    val id: String,
    val title: String,
    val emoji: String,
    val current: Int,
    val target: Int,
    val met: Boolean,
)
