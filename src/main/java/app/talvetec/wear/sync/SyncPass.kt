/*
 * Runs one watch sync pass: it sends the pending outbox commands for the signed-in child to the
 * gateway, then replaces that child's cached today tasks with a fresh snapshot. The pass captures
 * the session and generation once at its start. It checks them again before sending each command,
 * after each send, and both before and inside the cache transaction, so that no write lands after
 * sign-out or re-enrollment. Outbox results, cache commits and gateway failures decide whether the
 * caller gets a retry request. Glance tiles are asked to refresh whenever visible state may have
 * changed.
 */
package app.talvetec.wear.sync

import android.util.Log
import androidx.room.withTransaction
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.data.ForgetSession
import app.talvetec.wear.data.RememberFamilyLocale
import app.talvetec.wear.data.toEntity
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.glance.TodayGlanceTiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The shared sync pass: outbox drain -> authoritative today cache.
 * Single-flight across callers; generation + enrollment check before every mutation.
 */
object SyncPass {
    /** Log marker for sync pass results. */
    const val PASS_MARKER = "WEAR_SYNC_PASS"
    private const val TAG = "TalveTecWearSync"
    /**
     * Serializes passes: a second caller suspends in withLock until the running pass ends, then
     * runs its own full pass rather than sharing the first result.
     */
    private val gate = Mutex()

    /** Runs one single-flight pass on the IO dispatcher; true when the pass asks for a retry. */
    suspend fun runOnce(app: TalveTecApp): Boolean = gate.withLock {
        // Logs the outcome and rethrows anything thrown, so callers still see failures and
        // cancellation.
        withContext(Dispatchers.IO) {
            try {
                val retry = pass(app)
                Log.i(TAG, "$PASS_MARKER result=${if (retry) "retry" else "done"}")
                retry
            } catch (t: Throwable) {
                Log.w(TAG, "$PASS_MARKER result=threw error=${t.javaClass.simpleName}")
                throw t
            }
        }
    }

    /**
     * Returns true only when the caller should schedule another attempt. False means the work is
     * done, or the session ended and retrying would be pointless.
     */
    private suspend fun pass(app: TalveTecApp): Boolean {
        val store = app.sessionStore()
        // With no session there is nothing to sync; the tile is refreshed so it can show the
        // signed-out state.
        val capturedSession = store.session() ?: run {
            if (WatchRules.shouldRequestTileUpdate(mutated = true)) {
                TodayGlanceTiles.requestUpdate(app)
            }
            return false
        }
        // Every later check compares against this generation and capturedSession, never against
        // values read later in the pass.
        val generation = store.generation()
        val bearer = capturedSession.token
        val database = app.database
        val api = app.watchGateway()
        val outbox = database.outbox()
        var retry = false
        val familyId = capturedSession.familyId
        val childId = capturedSession.childId
        val deviceId = capturedSession.deviceId
        // Already filtered by enrollment in the query; the loop checks belongsToSession again
        // before touching any row.
        val pending = outbox.pending(familyId, childId, deviceId)

        for (op in pending) {
            // Ops outside the captured enrollment are skipped without network or mutation.
            if (
                !WatchRules.belongsToSession(
                    op.familyId,
                    op.childId,
                    op.deviceId,
                    capturedSession,
                )
            ) {
                continue
            }
            // Read before every send, so a sign-out partway through a multi-op outbox stops the
            // loop at the next op.
            val preSyncSession = store.session()
            if (
                preSyncSession == null ||
                !WatchRules.sameEnrollment(capturedSession, preSyncSession) ||
                store.generation() != generation
            ) {
                // Session changed or was revoked while propagating: stop before any network retry.
                if (WatchRules.shouldRequestTileUpdate(mutated = true)) {
                    TodayGlanceTiles.requestUpdate(app)
                }
                return false
            }
            try {
                api.postCommand(bearer, op.operationType, op.payloadJson)
                // Session state is read again after the network call, because sign-out can happen
                // while the request is in flight.
                val postFetchGeneration = store.generation()
                val postFetchSession = store.session()
                if (
                    WatchRules.outboxMutationAfterSend(
                        generation,
                        postFetchGeneration,
                        true,
                        postFetchSession == null ||
                            !WatchRules.sameEnrollment(capturedSession, postFetchSession),
                    ) != "ack"
                ) {
                    // Any verdict other than "ack" ends the pass with no retry, and the op row is
                    // left unchanged.
                    return false
                }
                // Marks acked rather than deleting; the row is removed only once a later snapshot
                // confirms it.
                outbox.markAcked(
                    op.operationId,
                    familyId,
                    childId,
                    deviceId,
                )
            } catch (e: WatchApiException) {
                // A revocation wipes local session data through ForgetSession and ends the pass
                // without touching the op.
                if (WatchRules.isSessionRevocation(e.status, e.code)) {
                    // Revoked session: forget it locally.
                    ForgetSession.forget(database, store)
                    if (WatchRules.shouldRequestTileUpdate(mutated = true)) {
                        TodayGlanceTiles.requestUpdate(app)
                    }
                    return false
                }
                val postFetchGeneration = store.generation()
                val postFetchSession = store.session()
                if (
                    WatchRules.outboxMutationAfterSend(
                        generation,
                        postFetchGeneration,
                        false,
                        postFetchSession == null ||
                            !WatchRules.sameEnrollment(capturedSession, postFetchSession),
                    ) != "record_failure"
                ) {
                    return false
                }
                // Example: an op with retryCount 2 is recorded with 3, and nextOutboxStatus
                // chooses its status from that count plus the gateway status and code.
                val nextRetryCount = op.retryCount + 1
                val status = WatchRules.nextOutboxStatus(nextRetryCount, e.status, e.code)
                outbox.markFailure(
                    op.operationId,
                    e.message ?: "sync failed",
                    status,
                    familyId,
                    childId,
                    deviceId,
                )
                // Only ops left "pending" ask for a retry; any other status needs no further
                // attempt.
                if (status == "pending") retry = true
            } catch (e: Exception) {
                val postFetchGeneration = store.generation()
                val postFetchSession = store.session()
                if (
                    WatchRules.outboxMutationAfterSend(
                        generation,
                        postFetchGeneration,
                        false,
                        postFetchSession == null ||
                            !WatchRules.sameEnrollment(capturedSession, postFetchSession),
                    ) != "record_failure"
                ) {
                    return false
                }
                val nextRetryCount = op.retryCount + 1
                // Non-gateway failures use the finite-attempt/paused policy; the status
                // taxonomy is consulted only for gateway rejects.
                val status = if (WatchRules.shouldPauseOutbox(nextRetryCount)) {
                    "paused"
                } else {
                    "pending"
                }
                outbox.markFailure(
                    op.operationId,
                    e.message ?: "sync failed",
                    status,
                    familyId,
                    childId,
                    deviceId,
                )
                if (status == "pending") retry = true
            }
        }

        // No cache replace (and no confirmed-ack pass) may land after the session ended.
        try {
            // Fetched even after outbox failures, so the cache stays current while some commands
            // are still pending.
            val refreshed = api.today(bearer)
            val postFetchSession = store.session()
            val postFetchGeneration = store.generation()
            if (
                !WatchRules.canCommitCacheSnapshot(
                    startedGeneration = generation,
                    currentGeneration = postFetchGeneration,
                    started = capturedSession,
                    current = postFetchSession,
                )
            ) {
                // Cheap check outside the transaction; it avoids opening a write transaction for a
                // snapshot that is already stale.
                return false
            }
            val accessStateChanged: Boolean
            val fetchedAt = System.currentTimeMillis()
            database.withTransaction {
                // Rechecked inside the Room transaction that writes the cache and drains acks.
                if (
                    !WatchRules.canCommitCacheSnapshot(
                        startedGeneration = generation,
                        currentGeneration = store.generation(),
                        started = capturedSession,
                        current = store.session(),
                    )
                ) {
                    // Throwing rolls back the Room transaction; the matching message check in the
                    // IllegalStateException handler turns this into a quiet false.
                    throw IllegalStateException("stale wear cache generation")
                }
                // Replace this child's cached tasks with the fetched snapshot.
                database.tasks().deleteForChild(familyId, childId)
                if (refreshed.isNotEmpty()) {
                    database.tasks().upsertAll(refreshed.map {
                        it.toEntity(
                            fetchedAt,
                            familyId,
                            childId,
                        )
                    })
                }
                // Drain acknowledged outbox entries that the snapshot confirms.
                val confirmed = WatchRules.confirmedObjectIds(refreshed)
                if (confirmed.isNotEmpty()) {
                    // Runs in the same transaction as the cache replace, so acked ops disappear
                    // only together with the snapshot that confirms them.
                    database.outbox().deleteAckedConfirmed(
                        familyId,
                        childId,
                        deviceId,
                        confirmed,
                    )
                }
            }
            // Called after the transaction commits; its boolean reports whether access state
            // changed and so drives the tile refresh below.
            accessStateChanged = store.markTodaySnapshotCommitted(
                generation,
                capturedSession,
                fetchedAt,
            )
            // Best-effort locale learn: never fail the pass on it.
            try {
                // A second gateway call; its failure is swallowed and does not affect the returned
                // retry flag.
                RememberFamilyLocale.learn(database, familyId, api.snapshot(bearer).locale, fetchedAt)
            } catch (_: Exception) {
            }
            if (WatchRules.shouldRequestTileUpdate(accessStateChanged)) {
                TodayGlanceTiles.requestUpdate(app)
            }
        } catch (e: WatchApiException) {
            // Revocation during the snapshot fetch is handled the same way as during a send.
            if (WatchRules.isSessionRevocation(e.status, e.code)) {
                ForgetSession.forget(database, store)
                if (WatchRules.shouldRequestTileUpdate(mutated = true)) {
                    TodayGlanceTiles.requestUpdate(app)
                }
                return false
            }
            // Records a failed sync for this generation and session, then asks for a retry.
            val ageChanged = store.markTodaySync(generation, capturedSession, true)
            if (WatchRules.shouldRequestTileUpdate(ageChanged)) {
                TodayGlanceTiles.requestUpdate(app)
            }
            return true
        } catch (e: IllegalStateException) {
            // Only the stale-generation abort is silent; any other IllegalStateException is
            // treated as an ordinary failure below.
            if (e.message == "stale wear cache generation") return false
            val ageChanged = store.markTodaySync(generation, capturedSession, true)
            if (WatchRules.shouldRequestTileUpdate(ageChanged)) {
                TodayGlanceTiles.requestUpdate(app)
            }
            return true
        } catch (e: Exception) {
            // Any other failure, including a local database error, is recorded as a failed sync
            // and asks for a retry.
            val ageChanged = store.markTodaySync(generation, capturedSession, true)
            if (WatchRules.shouldRequestTileUpdate(ageChanged)) {
                TodayGlanceTiles.requestUpdate(app)
            }
            return true
        }

        // Reached only after a committed snapshot; the result then depends only on whether some op
        // is still pending.
        return retry
    }
}
