/*
 * Holds a note for the watch, with optional delivery and read timestamps.
 */
package app.talvetec.wear.domain

data class WatchNote(
    val id: String,
    val text: String,
    val deliveredAt: String?,
    val readAt: String?,
)
