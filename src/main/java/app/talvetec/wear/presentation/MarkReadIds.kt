package app.talvetec.wear.presentation

import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.sync.WatchApi

/**
 * Marks each note read on the server and returns the ids that were accepted.
 *
 * Failing one note does not stop the others; the failed id is simply left out of the result.
 */
internal suspend fun markReadIds(unread: List<String>, api: WatchApi, session: WatchSession): List<String> {
    val acknowledged = ArrayList<String>()
    for (noteId in unread) {
        try {
            // The id is added only after markRead returns, so a thrown call drops just that id.
            api.markRead(session.token, noteId)
            acknowledged.add(noteId)
        } catch (_: Exception) {
        }
    }
    return acknowledged
}
