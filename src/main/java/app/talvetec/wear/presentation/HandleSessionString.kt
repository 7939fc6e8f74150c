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
@Suppress("UNCHECKED_CAST")
fun handleSessionString(
    scope: CoroutineScope,
    preferences: SharedPreferences,
    database: TalveTecDatabase,
    store: WatchSessionStore,
    revokedLocaleState: MutableState<*>,
    sessionState: MutableState<*>,
    locale: String,
): Job = scope.launch {
    revokeLocaleAction(
        locale,
        preferences,
        database,
        store,
        revokedLocaleState as MutableState<String?>,
        sessionState as MutableState<WatchSession?>,
    )
}
