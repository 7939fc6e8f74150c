/*
 * Decides when a sync result may be written into snapshot provenance, and turns that provenance
 * plus today's tasks into one watch-face glance. The writers (committedSnapshotProvenance and
 * applyTodaySyncMutation) first pass canMutateSnapshotProvenance, which compares the expected
 * session and generation with the current ones; a null result means nothing should be stored.
 * effectiveSnapshotProvenance trusts a stored record only when its family, child, device and
 * generation match the current scope. glance and glanceWithProvenance both end in
 * glanceWithPending, which picks the glance kind in a fixed priority.
 */
package app.talvetec.wear.domain

import app.talvetec.wear.i18n.WatchStrings

/**
 * Commit comes before reload; when nothing was committed, no refresh is triggered at all.
 */
fun WatchRules.refreshTriggerOrder(committed: Boolean): Array<String> =
    if (committed) arrayOf("commit", "reload") else emptyArray()

/** Whether snapshot provenance may still be written for the expected session and generation. */
fun WatchRules.canMutateSnapshotProvenance(
    expectedGeneration: Int,
    expected: WatchSession,
    currentGeneration: Int,
    current: WatchSession?,
): Boolean = canCommitCacheSnapshot(
    startedGeneration = expectedGeneration,
    currentGeneration = currentGeneration,
    started = expected,
    current = current,
)

/**
 * All three ids and the generation must match, and the generation is compared with the argument
 * rather than taken from the session.
 */
fun WatchRules.matchesSnapshotScope(
    stored: WatchSnapshotProvenance,
    session: WatchSession,
    generation: Int,
): Boolean = stored.familyId == session.familyId &&
    stored.childId == session.childId &&
    stored.deviceId == session.deviceId &&
    stored.generation == generation

fun WatchRules.effectiveSnapshotProvenance(
    current: WatchSession?,
    currentGeneration: Int,
    stored: WatchSnapshotProvenance?,
): SnapshotProvenance = when {
    current == null -> SnapshotProvenance(false, false, false)
    // A missing record, or one from another family, child, device or generation, counts as paired
    // but never synced and not failed, so a stale failure flag cannot mark this scope offline.
    stored == null -> SnapshotProvenance(true, false, false)
    !matchesSnapshotScope(stored, current, currentGeneration) ->
        SnapshotProvenance(true, false, false)
    else -> SnapshotProvenance(
        paired = true,
        hasSuccessfulSnapshot = stored.hasSuccessfulSnapshot,
        lastTodaySyncFailed = stored.lastTodaySyncFailed,
        lastSuccessfulSnapshotAtMs = stored.lastSuccessfulSnapshotAtMs,
    )
}

/** Success stamp for a commit that still matches the expected session and generation. */
fun WatchRules.committedSnapshotProvenance(
    expectedGeneration: Int,
    expected: WatchSession,
    currentGeneration: Int,
    current: WatchSession?,
    atMs: Long,
): WatchSnapshotProvenance? {
    // A non-positive timestamp is refused, so zero is never recorded as a success time.
    if (atMs <= 0L) return null
    if (!canMutateSnapshotProvenance(expectedGeneration, expected, currentGeneration, current)) {
        return null
    }
    // A success clears the failure flag, and the record is stamped with the expected generation,
    // not the current one.
    return WatchSnapshotProvenance(
        familyId = expected.familyId,
        childId = expected.childId,
        deviceId = expected.deviceId,
        generation = expectedGeneration,
        lastSuccessfulSnapshotAtMs = atMs,
        lastTodaySyncFailed = false,
    )
}

/**
 * Records the outcome of a today sync. The prior success timestamp is kept only
 * when it belongs to the expected scope and generation; a stored timestamp from
 * another scope is never carried forward.
 */
fun WatchRules.applyTodaySyncMutation(
    expectedGeneration: Int,
    expected: WatchSession,
    currentGeneration: Int,
    current: WatchSession?,
    previous: WatchSnapshotProvenance?,
    failed: Boolean,
): WatchSnapshotProvenance? {
    if (!canMutateSnapshotProvenance(expectedGeneration, expected, currentGeneration, current)) {
        return null
    }
    // Example: a previous record stamped at generation 3, while generation 4 is expected, is
    // dropped, so the success time falls back to 0 while the failure flag is still written.
    val scopedPrevious = previous
        ?.takeIf { matchesSnapshotScope(it, expected, expectedGeneration) }
    return WatchSnapshotProvenance(
        familyId = expected.familyId,
        childId = expected.childId,
        deviceId = expected.deviceId,
        generation = expectedGeneration,
        lastSuccessfulSnapshotAtMs = scopedPrevious?.lastSuccessfulSnapshotAtMs ?: 0L,
        lastTodaySyncFailed = failed,
    )
}

/**
 * An empty pending string splits into a single empty entry, which glanceWithPending filters out.
 */
fun WatchRules.glance(
    paired: Boolean,
    offline: Boolean,
    vararg tasks: WatchTask,
    locale: String? = null,
): WatchGlance = glanceWithPending(paired, offline, "", *tasks, locale = locale)

fun WatchRules.glanceWithProvenance(
    paired: Boolean,
    hasSuccessfulSnapshot: Boolean,
    lastTodaySyncFailed: Boolean,
    pendingCsv: String,
    vararg tasks: WatchTask,
    locale: String? = null,
): WatchGlance = when {
    // Unpaired wins over every other state and passes offline as false.
    !paired -> glanceWithPending(false, false, pendingCsv, *tasks, locale = locale)
    // Paired but never synced shows never_synced with zero counts whatever tasks are given;
    // otherwise, the last today sync failure becomes the offline flag.
    !hasSuccessfulSnapshot -> WatchGlance(
        "never_synced",
        WatchStrings.t(locale, "glance.neverSynced"),
        WatchStrings.t(locale, "glance.neverSynced.detail"),
        0,
        0,
        null,
    )
    else -> glanceWithPending(true, lastTodaySyncFailed, pendingCsv, *tasks, locale = locale)
}

fun WatchRules.glanceWithPending(
    paired: Boolean,
    offline: Boolean,
    pendingCsv: String,
    vararg tasks: WatchTask,
    locale: String? = null,
): WatchGlance {
    if (!paired) {
        return WatchGlance(
            "unpaired",
            WatchStrings.t(locale, "glance.unpaired"),
            WatchStrings.t(locale, "glance.unpaired.detail"),
            0,
            0,
            null,
        )
    }
    // Splits on commas, drops empty entries and collapses duplicates, so "a,,b,a" gives {a, b};
    // entries are not trimmed.
    val pending = pendingCsv.split(",").filter { it.isNotEmpty() }.toSet()
    val list = displayTasks(tasks.asList(), pending)
    // Proof-pending and queued count as done: 3 tasks with one completed and one proof_pending
    // leave remaining 1.
    val remaining = list.count { it.status != "completed" && it.status != "proof_pending" && it.status != "queued" }
    val finished = remaining == 0 && list.isNotEmpty()  // "all done" only when today had tasks
    val next = nextTask(list)
    // Priority is offline with no tasks, then a next task, then all finished, else empty.
    return when {
        offline && list.isEmpty() -> WatchGlance(
            "offline",
            WatchStrings.t(locale, "glance.offline"),
            WatchStrings.t(locale, "glance.offline.detail"),
            0,
            0,
            null,
        )
        // A next task outranks finished; when offline, its detail reads as a cached list instead
        // of the child-facing label.
        next != null -> WatchGlance(
            if (next.requirePhotoProof) "photo" else "next",
            next.title,
            if (offline) WatchStrings.t(locale, "glance.cachedList") else childFacingLabel(next, locale),
            remaining,
            list.size,
            next.occurrenceId,
        )
        // The empty fallback also covers a non-empty list with tasks remaining but no next task,
        // so its remaining count can be above zero.
        finished -> WatchGlance(
            "finished",
            WatchStrings.t(locale, "glance.finished"),
            WatchStrings.t(locale, "glance.finished.detail"),
            0,
            list.size,
            null,
        )
        else -> WatchGlance(
            "empty",
            WatchStrings.t(locale, "glance.empty"),
            WatchStrings.t(locale, "glance.empty.detail"),
            remaining,
            list.size,
            null,
        )
    }
}

/** The tile shows offline only when the last today sync failed. */
fun WatchRules.tileOffline(lastTodaySyncFailed: Boolean): Boolean = lastTodaySyncFailed
