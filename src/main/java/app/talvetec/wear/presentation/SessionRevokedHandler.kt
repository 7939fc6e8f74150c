/*
 * Wraps the revocation cleanup in a function object that holds the scope, stores and states, so a
 * caller supplies only the locale; each call launches a new Job.
 */
package app.talvetec.wear.presentation

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.security.WatchSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * HomeScreen remembers one instance, so every call reuses the scope and states it was built with.
 */
class SessionRevokedHandler(
    @JvmField val scope: CoroutineScope,
    @JvmField val preferences: SharedPreferences,
    @JvmField val database: TalveTecDatabase,
    @JvmField val store: WatchSessionStore,
    @JvmField val revokedLocaleState: MutableState<String?>,
    @JvmField val sessionState: MutableState<WatchSession?>,
) : (String) -> Job {
    /**
     * The argument is the locale of the revoked notice.
     */
    override fun invoke(locale: String): Job =
        handleSessionRevoked(scope, preferences, database, store, revokedLocaleState, sessionState, locale)
}
