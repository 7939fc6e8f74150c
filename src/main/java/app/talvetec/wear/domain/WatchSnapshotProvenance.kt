/*
 * Ties a snapshot generation to family, child and device, with sync status.
 */
package app.talvetec.wear.domain

data class WatchSnapshotProvenance(
    val familyId: String,
    val childId: String,
    val deviceId: String,
    val generation: Int,
    val lastSuccessfulSnapshotAtMs: Long,
    val lastTodaySyncFailed: Boolean,
) {
    /**
     * A zero or negative timestamp means no snapshot yet.
     */
    val hasSuccessfulSnapshot: Boolean get() = lastSuccessfulSnapshotAtMs > 0
}
