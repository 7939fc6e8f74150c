package app.talvetec.wear.glance

import android.content.Context
import android.util.Log

import androidx.wear.tiles.TileService

/**
 * Requests an explicit Today Tile update without throwing from the caller's flow.
 *
 * A failed update is logged with the exception class name only, never its message.
 */
object TodayGlanceTiles {
    private const val TAG: String = "TalveTecWearTile"
    /**
     * A fixed marker, so skipped updates can be searched for in the log.
     */
    const val UPDATE_SKIPPED_MARKER: String = "TILE_UPDATE_SKIPPED"

    fun requestUpdate(context: Context): Boolean =
        requestUpdate {
            TileService.getUpdater(context).requestUpdate(TodayGlanceTileService::class.java)
        }

    /**
     * Returns true when update completes and false when it throws an Exception. An Error still
     * propagates.
     */
    internal fun requestUpdate(update: () -> Unit): Boolean =
        try {
            update()
            true
        } catch (failure: Exception) {
            runCatching {
                // runCatching stops a failure inside Log itself from escaping, so the method still
                // returns false.
                Log.w(TAG, "$UPDATE_SKIPPED_MARKER error=${failure.javaClass.simpleName}")
            }
            false
        }
}
