package app.talvetec.wear.security

import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSnapshotProvenance

/**
 * Defaults let a store without today-sync tracking report no failure and no snapshot. Its mark
 * calls then report that nothing was recorded.
 */
interface WatchSessionStore {
    fun save(session: WatchSession)

    /**
     * Null whenever there is no session.
     */
    fun token(): String? = session()?.token

    fun session(): WatchSession?

    fun generation(): Int

    // "Connected but today failed" indicator, recorded against the expected
    // enrolment.
    fun markTodaySync(expectedGeneration: Int, expectedSession: WatchSession, failed: Boolean) = false

    fun lastTodaySyncFailed(): Boolean = false

    // Whether a today snapshot has been committed for the current enrolment.
    fun hasSuccessfulTodaySnapshot(): Boolean = false

    // Provenance of that committed snapshot in ONE read, so callers never mix
    // one checkpoint's verdict with another's success bit.
    fun snapshotProvenance(): WatchSnapshotProvenance? = null

    // Write time of the last committed snapshot; enrolment-scoped.
    fun lastSuccessfulTodaySnapshotAtMs(): Long = 0L

    // Marks a snapshot committed (success + atMs) only when the expected
    // session and generation are still current. Returns whether it committed.
    fun markTodaySnapshotCommitted(expectedGeneration: Int, expectedSession: WatchSession, atMs: Long): Boolean = false

    /**
     * Removes the stored enrolment.
     */
    fun clear()
}
