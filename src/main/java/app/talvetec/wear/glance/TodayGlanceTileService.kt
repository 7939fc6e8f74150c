/*
 * Answers tile requests synchronously: it loads the watch's local data through the application
 * object, renders it, and returns futures that are already resolved.
 */
package app.talvetec.wear.glance

import androidx.concurrent.futures.ResolvableFuture
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.tiles.RequestBuilders
import androidx.wear.tiles.TileBuilders
import androidx.wear.tiles.TileService
import app.talvetec.wear.TalveTecApp
import com.google.common.util.concurrent.ListenableFuture

/** The Today tile: laid out by [TodayGlanceTileRenderer] from the watch's local data. */
class TodayGlanceTileService : TileService() {
    /**
     * Loading and rendering run on the calling thread, and the cast throws ClassCastException if
     * the application is not TalveTecApp.
     */
    override fun onTileRequest(requestParams: RequestBuilders.TileRequest): ListenableFuture<TileBuilders.Tile> =
        ResolvableFuture.create<TileBuilders.Tile>().apply {
            set(TodayGlanceTileRenderer.tile(TodayGlanceTileRenderer.load(application as TalveTecApp)))
        }

    override fun onTileResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest,
    ): ListenableFuture<ResourceBuilders.Resources> =
        ResolvableFuture.create<ResourceBuilders.Resources>().apply { set(TodayGlanceTileRenderer.resources()) }
}
