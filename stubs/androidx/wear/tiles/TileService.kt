// Stand-in for androidx.wear.tiles (not served on the reachable registries): TileService with its
// updater, the tile and resources requests, and TileBuilders. The watch's tile host is a stand-in
// too: it calls the request methods directly and records each update request.
package androidx.wear.tiles

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CopyOnWriteArrayList

object RequestBuilders {
    class TileRequest

    class ResourcesRequest
}

object TileBuilders {
    class Tile private constructor(
        val resourcesVersion: String,
        val freshnessIntervalMillis: Long,
        val tileTimeline: TimelineBuilders.Timeline?,
    ) {
        class Builder {
            private var resourcesVersion = ""
            private var freshnessIntervalMillis = 0L
            private var tileTimeline: TimelineBuilders.Timeline? = null

            fun setResourcesVersion(resourcesVersion: String) = apply { this.resourcesVersion = resourcesVersion }

            fun setFreshnessIntervalMillis(freshnessIntervalMillis: Long) =
                apply { this.freshnessIntervalMillis = freshnessIntervalMillis }

            fun setTileTimeline(tileTimeline: TimelineBuilders.Timeline) = apply { this.tileTimeline = tileTimeline }

            fun build() = Tile(resourcesVersion, freshnessIntervalMillis, tileTimeline)
        }
    }
}

/** The host stand-in's side of an update: it records which tile service asked. */
class TileUpdateRequester internal constructor() {
    fun requestUpdate(tileService: Class<out TileService>) {
        requests.add(tileService)
    }

    companion object {
        val requests: MutableList<Class<out TileService>> = CopyOnWriteArrayList()
    }
}

abstract class TileService : Service() {
    abstract fun onTileRequest(requestParams: RequestBuilders.TileRequest): ListenableFuture<TileBuilders.Tile>

    abstract fun onTileResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest,
    ): ListenableFuture<ResourceBuilders.Resources>

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun getUpdater(context: Context): TileUpdateRequester = TileUpdateRequester()
    }
}
