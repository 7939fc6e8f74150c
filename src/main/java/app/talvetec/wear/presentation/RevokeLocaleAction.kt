package app.talvetec.wear.presentation

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.talvetec.wear.data.ForgetSession
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.security.WatchSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remembers the normalized locale for the revoked notice, forgets the stored
 * enrolment (ForgetSession) off the main thread, and clears the in-memory
 * session.
 */
suspend fun revokeLocaleAction(
    locale: String,
    notices: SharedPreferences,
    db: TalveTecDatabase,
    store: WatchSessionStore,
    revokedLocaleState: MutableState<String?>,
    sessionState: MutableState<WatchSession?>,
) {
    // Normalized once, so the stored notice and the in-memory state hold the same value.
    val normalized = WatchStrings.normalize(locale)
    // commit() blocks on disk, and forget runs alongside it, so both stay off the main thread.
    withContext(Dispatchers.IO) {
        notices.edit().putString("revoked_locale", normalized).commit()
        ForgetSession.forget(db, store)
    }
    // UI state changes only after both writes return, on the caller's context.
    revokedLocaleState.value = normalized
    sessionState.value = null
}
