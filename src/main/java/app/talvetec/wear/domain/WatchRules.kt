/*
 * Decides what the watch may show and do for a child's task from its status string, and builds the
 * outbox command that records a completion. Cached tasks are filtered and overlaid with pending
 * outbox ids before a next task is picked and labelled. Session and enrollment-generation
 * comparisons decide whether a fetched snapshot or a send result may change local state. The
 * outbox status rules classify each server response as pending, paused or rejected from its
 * status, code and retry count.
 */
package app.talvetec.wear.domain

import app.talvetec.wear.i18n.WatchStrings

object WatchRules {
  /**
   * Covers eligible tasks without photo proof; canRequestParentPhotoAssist covers eligible tasks
   * with it, so for any eligible task exactly one of the two is true.
   */
  fun canCompleteOnWatch(task: WatchTask): Boolean =
    task.status == "eligible" && !task.requirePhotoProof

  fun canRequestParentPhotoAssist(task: WatchTask): Boolean =
    task.status == "eligible" && task.requirePhotoProof

  fun photoProofMessage(locale: String? = null): String =
    WatchStrings.t(locale, "task.photoAssist")

  fun parentAssistRequestedLabel(locale: String? = null): String =
    WatchStrings.t(locale, "task.parentRequest")

  const val PAIRING_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

  /**
   * Uppercases before stripping, so " ab-cd 12 " becomes "ABCD12".
   */
  fun normalizePairingCode(raw: String): String =
    raw.trim().uppercase().replace(Regex("[^A-Z0-9]"), "")

  /**
   * Length is counted after normalizing, and the alphabet lacks I, O, 0 and 1, so "ABCD10"
   * normalizes but is not ready.
   */
  fun pairingCodeReady(code: String): Boolean {
    val normalized = normalizePairingCode(code)
    return normalized.length in 6..12 && normalized.all { it in PAIRING_ALPHABET }
  }

  const val PLATFORM = "wear_os"

  /**
   * The id is built only from device and occurrence, so repeating a completion of the same
   * occurrence on the same device gives the same id, e.g. "cmp_watch_d1_o9".
   */
  fun completeOperationId(deviceId: String, occurrenceId: String): String =
    "cmp_watch_${deviceId}_$occurrenceId"

  /**
   * JSON is assembled by hand; jsonEscape doubles backslashes before escaping quotes, so the
   * backslashes it adds for quotes are not doubled again.
   */
  fun completePayloadJson(operationId: String, occurrenceId: String): String {
    return "{" + "\"operationId\":\"${jsonEscape(operationId)}\"," +
      "\"occurrenceId\":\"${jsonEscape(occurrenceId)}\"," +
      "\"platform\":\"$PLATFORM\"" + "}"
  }

  fun completeCommand(
    session: WatchSession,
    occurrenceId: String,
    createdAt: String,
  ): OutboxCommand {
    // One id is computed and passed to both the command and its payload so they always match.
    val operationId = completeOperationId(session.deviceId, occurrenceId)
    return OutboxCommand(
      operationId = operationId,
      deviceId = session.deviceId,
      familyId = session.familyId,
      childId = session.childId,
      operationType = "task_complete",
      objectId = occurrenceId,
      createdAt = createdAt,
      payloadVersion = 1,
      payloadJson = completePayloadJson(operationId, occurrenceId),
    )
  }

  /**
   * Branch order matters: photo proof is tested before the plain eligible case, and hidden and
   * explained locks before the generic lock. A hidden locked task gets "", and an unknown status
   * is shown with underscores as spaces, e.g. "on_hold" gives "on hold".
   */
  fun childFacingLabel(task: WatchTask, locale: String? = null): String = when {
    task.requirePhotoProof && task.status == "eligible" ->
      WatchStrings.t(locale, "task.photoAssist")
    task.status == "queued" -> WatchStrings.t(locale, "task.queued")
    task.status == "completed" -> WatchStrings.t(locale, "task.done")
    task.status == "locked" && task.presentationMode == "hidden" -> ""
    task.status == "locked" && task.presentationMode == "locked" ->
      WatchStrings.t(locale, "task.lockedExplained")
    task.status == "locked" -> WatchStrings.t(locale, "task.locked")
    task.status == "eligible" -> WatchStrings.t(locale, "task.tapToFinish")
    task.status == "outside_window" -> WatchStrings.t(locale, "task.outsideWindow")
    task.status == "wrong_mode" -> WatchStrings.t(locale, "task.wrongMode")
    task.status == "not_scheduled" -> WatchStrings.t(locale, "task.notScheduled")
    task.status == "proof_pending" -> WatchStrings.t(locale, "task.proofPending")
    task.status == "proof_rejected" -> WatchStrings.t(locale, "task.proofRejected")
    else -> task.status.replace('_', ' ')
  }

  fun toWatchTask(view: TodayTaskView): WatchTask =
    WatchTask(
      occurrenceId = view.occurrenceId,
      title = view.title,
      requirePhotoProof = view.requirePhotoProof,
      status = view.status,
      presentationMode = view.presentationMode,
    )

  fun isHiddenFromChild(task: WatchTask): Boolean =
    task.status == "locked" && task.presentationMode == "hidden"

  /**
   * Hidden tasks are dropped first; only eligible tasks with a pending outbox entry become
   * "queued" copies, while other pending statuses stay as cached.
   */
  fun displayTasks(
    cached: List<WatchTask>,
    pendingOccurrenceIds: Set<String>,
  ): List<WatchTask> =
    cached
      .filterNot(::isHiddenFromChild)
      .map { task ->
        if (task.occurrenceId in pendingOccurrenceIds && task.status == "eligible") {
          task.copy(status = "queued")
        } else {
          task
        }
      }

  /**
   * Returns the first directly completable task, else the first eligible photo-proof task, else
   * null.
   */
  fun nextTask(tasks: List<WatchTask>): WatchTask? =
    tasks.firstOrNull { it.status == "eligible" && !it.requirePhotoProof }
      ?: tasks.firstOrNull { it.status == "eligible" }

  fun belongsToSession(
    familyId: String,
    childId: String,
    deviceId: String,
    session: WatchSession,
  ): Boolean =
    familyId == session.familyId &&
      childId == session.childId &&
      deviceId == session.deviceId

  /**
   * Both "completed" and "proof_pending" count as confirmed.
   */
  fun snapshotConfirmsCompletion(status: String): Boolean =
    status == "completed" || status == "proof_pending"

  /** Occurrence ids whose snapshot status confirms completion. */
  fun confirmedObjectIds(views: List<TodayTaskView>): List<String> =
    views
      .filter { snapshotConfirmsCompletion(it.status) }
      .map(TodayTaskView::occurrenceId)

  /**
   * True only when family, child and device ids all match.
   */
  fun sameEnrollment(
    left: WatchSession,
    right: WatchSession,
  ): Boolean =
    belongsToSession(left.familyId, left.childId, left.deviceId, right)

  /**
   * Commit a snapshot only to its exact starting enrollment generation.
   */
  fun canCommitCacheSnapshot(
    startedGeneration: Int,
    currentGeneration: Int,
    started: WatchSession,
    current: WatchSession?,
  ): Boolean =
    current != null &&
      startedGeneration == currentGeneration &&
      sameEnrollment(started, current)

  fun shouldDeleteOutboxBeforeCacheCommit(): Boolean = false

  fun outboxMutationAfterSend(
    startedGeneration: Int,
    currentGeneration: Int,
    success: Boolean,
    aborted: Boolean,
  ): String = when {
    // Abort or a changed generation yields "ignore" before success is checked, so a success from a
    // stale enrollment is never acked.
    aborted || startedGeneration != currentGeneration -> "ignore"
    success -> "ack"
    else -> "record_failure"
  }

  fun shouldRequestTileUpdate(mutated: Boolean): Boolean = mutated

  /**
   * Keep the previous locale when the snapshot carries an empty one.
   */
  fun rememberedLocale(previous: String?, fromSnapshot: String?): String? =
    fromSnapshot?.trim().orEmpty().ifEmpty { previous }

  fun isSessionRevocation(status: Int, code: String): Boolean =
    status == 401 || code == "UNAUTHENTICATED" || code == "DEVICE_REVOKED"

  fun shouldDropOutbox(_retryCount: Int): Boolean = false

  /**
   * With a limit of 8, retry count 7 keeps going and 8 pauses.
   */
  fun shouldPauseOutbox(retryCount: Int): Boolean = retryCount >= 8

  private val TERMINAL_REJECTIONS = setOf(
    "FORBIDDEN",
    "CHALLENGE_CONSUMED",
    "EXPIRED_CHALLENGE",
    "OCCURRENCE_NOT_ELIGIBLE",
    "PHOTO_PROOF_REQUIRED",
    "SEQUENTIAL_LOCKED",
  )

  /**
   * Revocation is tested first, so a 401 stays "pending" instead of "rejected". Past the 403 and
   * terminal-code checks, every remaining case pauses at 8 or more retries, e.g. 503 after 8 gives
   * "paused" and 400 after 3 gives "pending".
   */
  fun nextOutboxStatus(retryCountAfter: Int, status: Int, code: String): String = when {
    // Only a server rejection becomes terminal.
    isSessionRevocation(status, code) -> "pending"
    status == 403 || code in TERMINAL_REJECTIONS -> "rejected"
    status >= 500 || status == 429 || shouldPauseOutbox(retryCountAfter) ->
      if (shouldPauseOutbox(retryCountAfter)) "paused" else "pending"
    else -> if (shouldPauseOutbox(retryCountAfter)) "paused" else "pending"
  }

  private fun jsonEscape(value: String): String =
    value.replace("\\", "\\\\").replace("\"", "\\\"")
}
