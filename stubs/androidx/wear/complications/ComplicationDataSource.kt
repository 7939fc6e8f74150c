// Stand-in for androidx.wear.watchface.complications.datasource (not served on the reachable
// registries): the request and the suspending data source service that the Today complication extends.
package androidx.wear.watchface.complications.datasource

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType

class ComplicationRequest(
    val complicationInstanceId: Int,
    val complicationType: ComplicationType,
    val immediateResponseRequired: Boolean,
)

abstract class SuspendingComplicationDataSourceService : Service() {
    abstract suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData?

    abstract fun getPreviewData(type: ComplicationType): ComplicationData?

    override fun onBind(intent: Intent?): IBinder? = null
}
