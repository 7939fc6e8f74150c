package app.talvetec.wear.sync

import app.talvetec.wear.domain.TodayTaskView
import app.talvetec.wear.domain.WatchSnapshot

/** What the sync pass needs of the family backend. */
interface WatchGateway {
    suspend fun postCommand(token: String, operationType: String, payloadJson: String)

    suspend fun today(token: String): List<TodayTaskView>

    suspend fun snapshot(token: String): WatchSnapshot
}
