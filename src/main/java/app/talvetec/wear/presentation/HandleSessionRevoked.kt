/*
 * Turns a session revocation into a coroutine: the cleanup runs asynchronously on the caller's
 * scope, and the returned Job lets the caller wait for it or cancel it.
 */
package app.talvetec.wear.presentation

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.security.WatchSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A revoked session: [revokedLocaleState] takes the notice's locale and [sessionState] is cleared,
 * through revokeLocaleAction on [scope].
 */
fun handleSessionRevoked(
    scope: CoroutineScope,
    preferences: SharedPreferences,
    database: TalveTecDatabase,
    store: WatchSessionStore,
    revokedLocaleState: MutableState<String?>,
    sessionState: MutableState<WatchSession?>,
    locale: String,
): Job = scope.launch {
    // Because this runs inside launch, the state changes land after handleSessionRevoked has
    // returned, not during the call.
    revokeLocaleAction(
        locale,
        preferences,
        database,
        store,
        revokedLocaleState,
        sessionState,
    )
}
