package app.talvetec.wear.data

import androidx.room.withTransaction

import app.talvetec.wear.security.WatchSessionStore

// Wipes the cached household data (tasks, outbox, family locale) from the
// database, then clears the stored credentials.
object ForgetSession {
    suspend fun forget(db: TalveTecDatabase, store: WatchSessionStore) {
        // Atomic: every fact leaves, or none do.
        db.withTransaction {
            db.tasks().deleteAll()
            db.outbox().deleteAll()
            db.familyLocale().deleteAll()
        }
        // Runs only after the transaction commits. If the wipe throws, the stored credentials
        // stay.
        store.clear()
    }
}
