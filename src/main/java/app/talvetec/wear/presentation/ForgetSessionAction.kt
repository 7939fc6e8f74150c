/*
 * Clears an enrolment in two steps: first the persisted one through ForgetSession, then the
 * session state that Compose observes.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.MutableState
import app.talvetec.wear.data.ForgetSession
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.security.WatchSessionStore

/**
 * Forgets the stored enrolment (ForgetSession) and clears the in-memory
 * session.
 */
suspend fun forgetSessionAction(
    db: TalveTecDatabase,
    store: WatchSessionStore,
    sessionState: MutableState<WatchSession?>,
) {
    ForgetSession.forget(db, store)
    // This line runs only after forget returns, so if forget throws, the in-memory session stays
    // set.
    sessionState.value = null
}
