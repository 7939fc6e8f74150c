package app.talvetec.wear.glance

import androidx.wear.protolayout.DimensionBuilders
import androidx.wear.protolayout.LayoutElementBuilders
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders
import androidx.wear.tiles.TileBuilders

import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.data.RememberFamilyLocale
import app.talvetec.wear.data.toWatchTask
import app.talvetec.wear.domain.WatchGlance
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.effectiveSnapshotProvenance
import app.talvetec.wear.domain.glanceWithProvenance
import app.talvetec.wear.i18n.WatchStrings

import kotlinx.coroutines.runBlocking

/**
 * Assembles the watch Today Tile's glanceable content and lays it out.
 *
 * All derivation is the pure [WatchRules]: pending-done tasks fold out of "remaining", and the glance
 * carries the snapshot provenance. This object owns only the platform wiring (localized strings → layout,
 * version/freshness metadata). `runBlocking` is used because the tile only needs local Room reads.
 */
object TodayGlanceTileRenderer {
    /**
     * Sent with both the tile and its resources, so the two values must stay equal. Changing it
     * makes the host fetch resources again.
     */
    const val RESOURCES_VERSION = "w02-1"

    /** Tile self-refresh baseline; explicit updates handle other changes. */
    const val FRESHNESS_INTERVAL_MILLIS: Long = 60_000L

    /**
     * The tile refreshes itself every 60 s even without an explicit update request.
     */
    fun tile(content: TileContent): TileBuilders.Tile = TileBuilders.Tile.Builder()
        .setResourcesVersion(RESOURCES_VERSION)
        .setFreshnessIntervalMillis(FRESHNESS_INTERVAL_MILLIS)
        .setTileTimeline(TimelineBuilders.Timeline.fromLayoutElement(layout(content.glance, locale = content.locale)))
        .build()

    fun resources(): ResourceBuilders.Resources = ResourceBuilders.Resources.Builder().setVersion(RESOURCES_VERSION).build()

    /** Computes the Tile's content synchronously. */
    fun load(app: TalveTecApp): TileContent = runBlocking { loadGlance(app) }

    /**
     * Derives the glanceable content from the watch's local tasks and outbox plus the session-store
     * provenance fact.
     */
    private suspend fun loadGlance(app: TalveTecApp): TileContent {
        val sessionStore = app.sessionStore()
        val session = sessionStore.session()
        // The persisted provenance is never used directly; WatchRules checks it against the
        // current session and generation first.
        val provenance = WatchRules.effectiveSnapshotProvenance(
            current = session,
            currentGeneration = sessionStore.generation(),
            stored = sessionStore.snapshotProvenance(),
        )
        if (session == null) {
            // Signed out: an unpaired glance with no tasks and no family locale.
            return TileContent(glance = WatchRules.glanceWithProvenance(false, false, false, ""), locale = null)
        }
        val familyId = session.familyId
        // The remembered family locale localizes the tile; an unknown one yields null.
        val locale = RememberFamilyLocale.known(app.database, familyId)

        val tasks = app.database.tasks().forChild(familyId, session.childId)
        // Only entries for this family, child and device count toward pending-done.
        val pending = app.database.outbox()
            .pending(familyId = familyId, childId = session.childId, deviceId = session.deviceId)
        // Only task_complete operations fold a task out of remaining; other outbox operations leave
        // the counts unchanged. For example, pending completions for ids a and b give "a,b".
        val pendingDoneIds = pending
            .filter { it.operationType == "task_complete" }
            .map { it.objectId }

        return TileContent(
            glance = WatchRules.glanceWithProvenance(
                paired = provenance.paired,
                hasSuccessfulSnapshot = provenance.hasSuccessfulSnapshot,
                lastTodaySyncFailed = provenance.lastTodaySyncFailed,
                pendingCsv = pendingDoneIds.joinToString(","),
                tasks = *tasks.map { it.toWatchTask() }.toTypedArray(),
                locale = locale,
            ),
            locale = locale,
        )
    }

    /**
     * Three lines: headline, detail, then progress. With zero tasks, the third line repeats the
     * detail instead of showing a 0-of-0 progress line.
     */
    private fun layout(glance: WatchGlance, locale: String?): LayoutElementBuilders.LayoutElement =
        LayoutElementBuilders.Column.Builder()
            .setWidth(DimensionBuilders.expand())
            .setHeight(DimensionBuilders.expand())
            .addContent(textLine(glance.headline, maxLines = 2))
            .addContent(textLine(glance.detail, maxLines = 2))
            .addContent(
                textLine(
                    if (glance.total == 0) glance.detail else WatchStrings.progressLine(locale, glance.total - glance.remaining, glance.total),
                    maxLines = 1,
                ),
            )
            .build()

    private fun textLine(value: String, maxLines: Int): LayoutElementBuilders.LayoutElement =
        LayoutElementBuilders.Text.Builder()
            .setText(value)
            .setMaxLines(maxLines)
            .build()
}
