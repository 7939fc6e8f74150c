/*
 * Plain JVM tests of WatchRules, with no Android host: pairing codes, the label chosen for a task,
 * the task list and next task, the completion command, outbox status changes, snapshot provenance,
 * and the glance. task and session build the fixtures. The session's family, child and device
 * match the provenance stamp used below, so single fields can be changed to test scope mismatches.
 */
package app.talvetec.wear.domain

import app.talvetec.wear.i18n.WatchStrings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchRulesTest {
    /**
     * The title is always "Task " plus the id. The presentation mode defaults to "always", so only
     * tests that pass "hidden" or "locked" get the special labels.
     */
    private fun task(id: String, status: String, photo: Boolean = false, mode: String = "always") =
        WatchTask(id, "Task $id", photo, status, mode)

    private val session = WatchSession("tok", "fam", "child", "dev", "Nika")

    @Test
    fun pairingCodesAreNormalizedAndChecked() {
        // Normalizing uppercases the code and drops spaces, hyphens and underscores, so " ab-cd
        // 23_45 " becomes "ABCD2345".
        assertEquals("ABCD2345", WatchRules.normalizePairingCode(" ab-cd 23_45 "))
        assertTrue(WatchRules.pairingCodeReady("abcd-2345"))
        // Five characters are too few and thirteen too many. A code containing the letter O or the
        // digit 1 is also not ready.
        assertFalse(WatchRules.pairingCodeReady("ABC23"))
        assertFalse(WatchRules.pairingCodeReady("ABCD23452345X"))
        assertFalse(WatchRules.pairingCodeReady("ABCD2O45"))
        assertFalse(WatchRules.pairingCodeReady("ABCD2145"))
    }

    @Test
    fun childFacingLabelTakesTheFirstMatchingBranch() {
        // The branches are tried in order. An eligible photo task gets photoAssist before
        // tapToFinish, and queued wins even when photo proof is required. A locked task gets an
        // empty string when hidden and lockedExplained in locked mode. An unknown status is shown
        // with its underscores turned into spaces.
        fun label(t: WatchTask) = WatchRules.childFacingLabel(t, "en")
        assertEquals(WatchStrings.t("en", "task.photoAssist"), label(task("a", "eligible", photo = true)))
        assertEquals(WatchStrings.t("en", "task.tapToFinish"), label(task("a", "eligible")))
        assertEquals(WatchStrings.t("en", "task.queued"), label(task("a", "queued", photo = true)))
        assertEquals("", label(task("a", "locked", mode = "hidden")))
        assertEquals(WatchStrings.t("en", "task.lockedExplained"), label(task("a", "locked", mode = "locked")))
        assertEquals(WatchStrings.t("en", "task.locked"), label(task("a", "locked")))
        assertEquals(WatchStrings.t("en", "task.proofRejected"), label(task("a", "proof_rejected")))
        assertEquals("some new state", label(task("a", "some_new_state")))
    }

    @Test
    fun displayTasksHidesAndQueuesAndNextTaskPrefersTheWatch() {
        // The hidden task is dropped. The eligible "q" is in the queued set, so it turns into
        // "queued". The completed "d" is also in the set but stays "completed", so only eligible
        // tasks are relabelled.
        val shown = WatchRules.displayTasks(
            listOf(task("h", "locked", mode = "hidden"), task("p", "eligible", photo = true), task("q", "eligible"),
                task("d", "completed"), task("e", "eligible")),
            setOf("q", "d"),
        )
        assertEquals(listOf("p" to "eligible", "q" to "queued", "d" to "completed", "e" to "eligible"),
            shown.map { it.occurrenceId to it.status })
        // Over the full list, "e" is chosen over the earlier photo task "p". With only the first
        // three items, "p" is the only eligible task and is returned. A list with nothing eligible
        // gives null.
        assertEquals("e", WatchRules.nextTask(shown)?.occurrenceId)
        assertEquals("p", WatchRules.nextTask(shown.take(3))?.occurrenceId)
        assertNull(WatchRules.nextTask(listOf(task("d", "completed"))))
    }

    @Test
    fun completeCommandHasAStableIdAndEscapedPayload() {
        // The quote and backslash check that the occurrence id is escaped in the JSON payload.
        val occurrence = "o\"9\\x"
        val command = WatchRules.completeCommand(session, occurrence, "2026-12-16T10:00:00Z")
        // The id is "cmp_watch_" plus the device id plus "_" plus the occurrence, with no time in
        // it. A second command for the same occurrence at another time therefore gets the same id.
        assertEquals("cmp_watch_dev_$occurrence", command.operationId)
        assertEquals(command.operationId, WatchRules.completeCommand(session, occurrence, "later").operationId)
        assertEquals("task_complete", command.operationType)
        assertEquals(occurrence, command.objectId)
        val payload = JSONObject(command.payloadJson)
        assertEquals(occurrence, payload.getString("occurrenceId"))
        assertEquals(command.operationId, payload.getString("operationId"))
        assertEquals("wear_os", payload.getString("platform"))
    }

    @Test
    fun outboxRules() {
        // For a 403 the code matters: DEVICE_REVOKED stays pending, while FORBIDDEN is rejected. A
        // 401 stays pending even with 9 as the first argument, and a 409 is rejected. A 503 stays
        // pending at 7 and becomes paused at 8, and a 404 is paused at 8.
        assertEquals("pending", WatchRules.nextOutboxStatus(1, 403, "DEVICE_REVOKED"))
        assertEquals("pending", WatchRules.nextOutboxStatus(9, 401, ""))
        assertEquals("rejected", WatchRules.nextOutboxStatus(1, 403, "FORBIDDEN"))
        assertEquals("rejected", WatchRules.nextOutboxStatus(1, 409, "PHOTO_PROOF_REQUIRED"))
        assertEquals("pending", WatchRules.nextOutboxStatus(7, 503, ""))
        assertEquals("paused", WatchRules.nextOutboxStatus(8, 503, ""))
        assertEquals("paused", WatchRules.nextOutboxStatus(8, 404, "NOT_FOUND"))
        // The result is "ignore" when the send was aborted or the two numbers differ. Only equal
        // numbers give "ack" on success or "record_failure" on failure.
        assertEquals("ignore", WatchRules.outboxMutationAfterSend(1, 1, success = true, aborted = true))
        assertEquals("ignore", WatchRules.outboxMutationAfterSend(1, 2, success = true, aborted = false))
        assertEquals("ack", WatchRules.outboxMutationAfterSend(2, 2, success = true, aborted = false))
        assertEquals("record_failure", WatchRules.outboxMutationAfterSend(2, 2, success = false, aborted = false))
    }

    @Test
    fun snapshotProvenanceKeepsToItsScopeAndGeneration() {
        // The stamp records family, child and device, generation 3, time 1000, and a final flag
        // set to true.
        val stamp = WatchSnapshotProvenance("fam", "child", "dev", 3, 1_000L, true)
        // With no session all three flags are false. A generation of 4 against the stamp's 3, or a
        // different device, sets only the first flag. A full match sets all three and carries the
        // time of 1000 through.
        assertEquals(SnapshotProvenance(false, false, false), WatchRules.effectiveSnapshotProvenance(null, 3, stamp))
        assertEquals(SnapshotProvenance(true, false, false), WatchRules.effectiveSnapshotProvenance(session, 4, stamp))
        assertEquals(
            SnapshotProvenance(true, false, false),
            WatchRules.effectiveSnapshotProvenance(session.copy(deviceId = "other"), 3, stamp),
        )
        assertEquals(SnapshotProvenance(true, true, true, 1_000L), WatchRules.effectiveSnapshotProvenance(session, 3, stamp))

        // committedSnapshotProvenance returns null when the time is 0, when the generation changed
        // from 3 to 4, or when there is no session at commit. Otherwise it returns the stamp with
        // time 5 and the failure flag cleared.
        assertNull(WatchRules.committedSnapshotProvenance(3, session, 3, session, 0L))
        assertNull(WatchRules.committedSnapshotProvenance(3, session, 4, session, 5L))
        assertNull(WatchRules.committedSnapshotProvenance(3, session, 3, null, 5L))
        assertEquals(stamp.copy(lastSuccessfulSnapshotAtMs = 5L, lastTodaySyncFailed = false),
            WatchRules.committedSnapshotProvenance(3, session, 3, session, 5L))

        val otherScope = stamp.copy(familyId = "old")
        // A stamp from another family does not carry its time into the result, which starts from
        // 0. A matching stamp keeps 1000, and a changed generation returns null.
        assertEquals(0L, WatchRules.applyTodaySyncMutation(3, session, 3, session, otherScope, true)!!.lastSuccessfulSnapshotAtMs)
        assertEquals(1_000L, WatchRules.applyTodaySyncMutation(3, session, 3, session, stamp, true)!!.lastSuccessfulSnapshotAtMs)
        assertNull(WatchRules.applyTodaySyncMutation(3, session, 4, session, stamp, true))
    }

    @Test
    fun glanceFoldsPendingCompletionsAndPicksItsKind() {
        val tasks = arrayOf(task("a", "eligible"), task("b", "completed"), task("c", "proof_pending"))
        // A false first flag gives "unpaired" and a false second flag gives "never_synced". The
        // string lists ids with a pending completion, separated by commas, and ",," holds no ids.
        // Of the three tasks, only eligible "a" is remaining: 1 of 3, since "b" is completed and
        // "c" is awaiting proof.
        assertEquals("unpaired", WatchRules.glanceWithProvenance(false, true, false, "", *tasks).kind)
        assertEquals("never_synced", WatchRules.glanceWithProvenance(true, false, false, "", *tasks).kind)
        val next = WatchRules.glanceWithProvenance(true, true, false, ",,", *tasks)
        assertEquals(listOf("next", "a", "1", "3"), listOf(next.kind, next.nextOccurrenceId, "${next.remaining}", "${next.total}"))
        // With "a" pending there is no next task. Without "a", the remaining completed and
        // proof_pending tasks give "finished".
        assertNull(WatchRules.glanceWithProvenance(true, true, false, "a", *tasks).nextOccurrenceId)
        assertEquals("finished", WatchRules.glanceWithProvenance(true, true, false, "", *tasks.copyOfRange(1, 3)).kind)
        // The third flag marks cached data. It swaps the detail to the cachedList text, and with
        // no tasks the kind becomes "offline" instead of "empty".
        assertEquals(WatchStrings.t("en", "glance.cachedList"), WatchRules.glanceWithProvenance(true, true, true, "", *tasks).detail)
        assertEquals("offline", WatchRules.glanceWithProvenance(true, true, true, "").kind)
        assertEquals("empty", WatchRules.glanceWithProvenance(true, true, false, "").kind)
        // A queued completion folds out of remaining, in the next and in the empty branch alike.
        val queued = WatchRules.glanceWithProvenance(true, true, false, "a", *tasks, task("d", "eligible"))
        // With "a" folded out, "d" is next: remaining 1 ("d") of total 4.
        assertEquals(listOf("d", "1", "4"), listOf(queued.nextOccurrenceId, "${queued.remaining}", "${queued.total}"))
        val waiting = WatchRules.glanceWithProvenance(true, true, false, "a", *tasks, task("e", "outside_window"), task("f", "locked"))
        // The outside_window and locked tasks still count as remaining, 2 of 5. Neither can be
        // next, so the kind is "empty".
        assertEquals(listOf("empty", "2", "5"), listOf(waiting.kind, "${waiting.remaining}", "${waiting.total}"))
    }
}
