/*
 * Describes one badge: id, title, optional earned date and a new flag.
 */
package app.talvetec.wear.domain

data class WatchBadge(
    val id: String,
    val title: String,
    val earnedOn: String?,
    val isNew: Boolean,
)
