/*
 * Records pairing and snapshot-sync state; the success timestamp defaults to zero.
 */
package app.talvetec.wear.domain

data class SnapshotProvenance(
    val paired: Boolean,
    val hasSuccessfulSnapshot: Boolean,
    val lastTodaySyncFailed: Boolean,
    val lastSuccessfulSnapshotAtMs: Long = 0L,
)
