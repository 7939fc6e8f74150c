package app.talvetec.wear.domain

/**
 * The single headline chosen from today's child-facing tasks for the watch face.
 */
data class WatchGlance(
    val kind: String,          // unpaired | never_synced | offline | photo | next | finished | empty
    val headline: String,
    val detail: String,
    val remaining: Int,
    val total: Int,
    val nextOccurrenceId: String?,
)
