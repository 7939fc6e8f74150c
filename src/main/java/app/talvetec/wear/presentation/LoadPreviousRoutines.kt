package app.talvetec.wear.presentation

import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.domain.WatchSession

/**
 * The cached routine titles of the wearer's family and child, by occurrence id.
 */
internal suspend fun loadPreviousRoutines(db: TalveTecDatabase, session: WatchSession): Map<String, String?> =
    db.tasks().forChild(session.familyId, session.childId).associate { task ->
        task.occurrenceId to task.routineTitle
    }
