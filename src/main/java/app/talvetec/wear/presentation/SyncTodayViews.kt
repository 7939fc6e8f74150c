package app.talvetec.wear.presentation

import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.data.toEntity
import app.talvetec.wear.domain.TodayTaskView
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchSession

/**
 * Replaces the wearer's cached occurrences with the latest views and retires the queued
 * confirmations that the views show as confirmed.
 *
 * Everything is scoped to the wearer's family and child, so another family's cached tasks are
 * never touched.
 */
internal suspend fun syncTodayViews(db: TalveTecDatabase, session: WatchSession, views: List<TodayTaskView>, now: Long) {
    // Clear first so occurrences missing from the new views don't linger; an empty list leaves
    // this child's cache empty.
    db.tasks().deleteForChild(session.familyId, session.childId)
    if (views.isNotEmpty()) {
        db.tasks().upsertAll(views.map { view ->
            view.toEntity(now, session.familyId, session.childId)
        })
    }
    // Only this device's outbox entries for ids the views report confirmed are removed.
    val absorbed = WatchRules.confirmedObjectIds(views)
    if (absorbed.isNotEmpty()) {
        db.outbox().deleteAckedConfirmed(session.familyId, session.childId, session.deviceId, absorbed)
    }
}
