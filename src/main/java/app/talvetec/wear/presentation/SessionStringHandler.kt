package app.talvetec.wear.presentation

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.security.WatchSessionStore
import kotlinx.coroutines.CoroutineScope

class SessionStringHandler(
    @JvmField val scope: CoroutineScope,
    @JvmField val preferences: SharedPreferences,
    @JvmField val database: TalveTecDatabase,
    @JvmField val store: WatchSessionStore,
    @JvmField val state: MutableState<*>,
    @JvmField val state1: MutableState<*>,
) : Function1<Any?, Any?> {
    /**
     * The argument must be a String; any other type fails the cast before handleSessionString
     * runs.
     */
    override fun invoke(o: Any?): Any? =
        handleSessionString(scope, preferences, database, store, state, state1, o as String)
}
