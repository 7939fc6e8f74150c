/*
 * Picks the watch's top screen from whether the credential store exists and whether it holds a
 * session, and keeps that session in Compose state, so that pairing, unpairing and revocation
 * switch screens by writing it. The home screen reloads from the backend on each resume, keeps the
 * results in state keyed on the session, and reads tasks, queued ids and the family locale from
 * database flows. The revoked notice is kept both in SharedPreferences and in state, so it
 * survives a restart until a new pairing clears both.
 */
package app.talvetec.wear.presentation

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.wear.compose.foundation.lazy.ScalingLazyColumn
import androidx.wear.compose.foundation.lazy.ScalingLazyListScope
import androidx.wear.compose.foundation.lazy.rememberScalingLazyListState
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.data.toWatchTask
import app.talvetec.wear.domain.TodayScreen
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchScreen
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSnapshot
import app.talvetec.wear.domain.WatchSummary
import app.talvetec.wear.domain.WatchTask
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.security.WatchSessionStore
import app.talvetec.wear.sync.WatchApi
import app.talvetec.wear.sync.WatchApiDefaults
import app.talvetec.wear.sync.WatchApiException
import kotlinx.coroutines.launch
import java.time.Instant
import java.util.Locale

/** SharedPreferences file of the revoked notice ("revoked_locale"). */
const val NOTICES_PREFERENCES = "talvetec.notices"

/**
 * The watch's screen: the startup error when the credential store could not be created, the
 * pairing list while there is no session, else the home (Today) list.
 */
@Composable
fun MainActivityContent(database: TalveTecDatabase, credentialStore: WatchSessionStore?) {
    val context = LocalContext.current
    val notices = remember { context.getSharedPreferences(NOTICES_PREFERENCES, Context.MODE_PRIVATE) }
    // Seeded once from disk; after that only the state is read here, so the preference and the
    // state must be changed together.
    val revokedLocale = remember { mutableStateOf(notices.getString("revoked_locale", null)) }
    // A null store leaves the session null, but the first branch below handles that case before
    // the session is used.
    val session = remember { mutableStateOf(credentialStore?.session()) }
    val deviceLocale = WatchStrings.normalize(Locale.getDefault().toLanguageTag())
    val current = session.value
    when {
        credentialStore == null -> WatchList(deviceLocale) { item { CredentialStartupFailureItem(deviceLocale) } }
        // While a revoked notice is pending, the pairing screen uses its locale instead of the
        // device locale.
        current == null -> PairingList(revokedLocale.value ?: deviceLocale, credentialStore, notices, revokedLocale, session)
        else -> HomeScreen(database, credentialStore, current, notices, revokedLocale, session)
    }
}

/** The list every screen uses: the crown scrolls it, and fa and ar lay it out right to left. */
@Composable
internal fun WatchList(locale: String, content: ScalingLazyListScope.() -> Unit) {
    val listState = rememberScalingLazyListState()
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val direction = if (WatchStrings.isRtl(locale)) LayoutDirection.Rtl else LayoutDirection.Ltr
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        ScalingLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("wear-list")
                .onRotaryScrollEvent { event ->
                    scope.launch { rotaryScroll(listState, event) }
                    // Returning true consumes the rotary event at once, while the launched
                    // rotaryScroll runs later against the list state.
                    true
                }
                .focusRequester(focusRequester)
                .focusable(),
            state = listState,
            content = content,
        )
    }
    // A focusable list with a requester can receive rotary events; LaunchedEffect(Unit) asks for
    // focus once, after the first composition, and never restarts.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

@Composable
private fun PairingList(
    locale: String,
    store: WatchSessionStore,
    notices: SharedPreferences,
    revokedLocale: MutableState<String?>,
    session: MutableState<WatchSession?>,
) {
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val pending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Saves the session and clears the revoked notice on disk and in state before setting session,
    // whose new value switches MainActivityContent to HomeScreen.
    val onPaired = { paired: WatchSession ->
        store.save(paired)
        notices.edit().remove("revoked_locale").apply()
        revokedLocale.value = null
        session.value = paired
    }
    WatchList(locale) {
        item { PairingTitleItem(locale) }
        if (revokedLocale.value != null) item { PairingNoticeItem(locale) }
        item { PairingHintItem(locale) }
        item { PairingCodeField(locale, code) }
        item { PairingButton(locale, scope, onPaired, pending, code, error) }
        if (error.value != null) item { PairingErrorItem(error) }
    }
}

@Composable
private fun HomeScreen(
    database: TalveTecDatabase,
    store: WatchSessionStore,
    session: WatchSession,
    notices: SharedPreferences,
    revokedLocale: MutableState<String?>,
    sessionState: MutableState<WatchSession?>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered without a key, so the handler keeps its first scope and states for as long as
    // this composition lasts.
    val onRevoked = remember { SessionRevokedHandler(scope, notices, database, store, revokedLocale, sessionState) }
    // Keyed on session, so a new pairing subscribes to that family's flow; until the flow emits,
    // the value is null and the device locale is used.
    val familyLocale by remember(session) { database.familyLocale().observe(session.familyId) }.collectAsState(null)
    val locale = WatchStrings.normalize(familyLocale ?: Locale.getDefault().toLanguageTag())
    // The resume callback reads currentLocale rather than locale, so a revocation uses the latest
    // family locale even though the observer was built earlier.
    val currentLocale by rememberUpdatedState(locale)
    val cached by remember(session) { database.tasks().observe(session.familyId, session.childId) }.collectAsState(emptyList())
    val queued by remember(session) {
        database.outbox().observeQueuedOccurrenceIds(session.familyId, session.childId, session.deviceId)
    }.collectAsState(emptyList())
    var screen by remember(session) { mutableStateOf<TodayScreen?>(null) }
    var summary by remember(session) { mutableStateOf<WatchSummary?>(null) }
    var snapshot by remember(session) { mutableStateOf<WatchSnapshot?>(null) }
    var routineChanged by remember(session) { mutableStateOf(false) }
    var offline by remember(session) { mutableStateOf(false) }
    var marked by remember(session) { mutableStateOf(emptySet<String>()) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // When the owner or the session changes, the old effect is disposed and a new observer is
    // registered for the current session.
    DisposableEffect(lifecycleOwner, session) {
        // Adding the observer replays ON_RESUME to it, so this loads on entry and on each resume.
        val observer = LifecycleEventObserver { _, event ->
            if (event != Lifecycle.Event.ON_RESUME) return@LifecycleEventObserver
            scope.launch {
                try {
                    // A new client is built for each load; baseUrl throws IllegalStateException
                    // when the property is unset, and the generic catch turns that into offline.
                    val api = WatchApi(WatchApiDefaults.baseUrl())
                    val today = fetchTodayScreen(api, session)
                    val shown = screen
                    // On the first load nothing is shown yet, so the baseline comes from routines
                    // stored in the database; later loads compare against the screen already on
                    // display.
                    val baseline = WatchScreen.routineBaseline(
                        shown,
                        if (shown == null) loadPreviousRoutines(database, session) else emptyMap(),
                    )
                    routineChanged = WatchScreen.routineChanged(baseline, today)
                    // Today's views are written to the database before screen changes, and the
                    // displayed task list comes from that database flow, not from screen.
                    syncTodayViews(database, session, today.views, System.currentTimeMillis())
                    screen = today
                    // The steps run in order and any throw stops the rest, so a failed summary
                    // keeps the new screen and the old snapshot while the catch sets offline.
                    summary = fetchSummary(api, session)
                    val fetched = fetchSnapshot(api, session)
                    learnFamilyLocale(database, session, fetched)
                    snapshot = fetched
                    marked = marked + markReadIds(WatchScreen.unreadIds(fetched.notes, marked), api, session)
                    offline = false
                } catch (e: WatchApiException) {
                    // A revocation status and code hand off to onRevoked with the latest locale;
                    // any other API error, like any other exception, only sets offline.
                    if (WatchRules.isSessionRevocation(e.status, e.code)) onRevoked(currentLocale) else offline = true
                } catch (e: Exception) {
                    offline = true
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Tasks come from the cached rows and the queued outbox ids rather than from the fetched
    // screen, so the list still shows while offline.
    val tasks = WatchRules.displayTasks(cached.map { it.toWatchTask() }, queued.toSet())
    val onComplete = remember(session) {
        { task: WatchTask ->
            val command = WatchRules.completeCommand(session, task.occurrenceId, Instant.now().toString())
            (context.applicationContext as TalveTecApp).queueThenSync(command, context)
            Unit
        }
    }
    // Unpairing runs forgetSessionAction on the screen's scope; the trailing Unit makes the lambda
    // a () -> Unit instead of returning the Job.
    val onUnpair = remember(session) { { scope.launch { forgetSessionAction(database, store, sessionState) }; Unit } }
    // Builds the callback and invokes it with the current composer, so the home list composes as
    // part of HomeScreen.
    HomeListRecomposeCallback(
        tasks,
        locale,
        session.displayName,
        routineChanged,
        WatchScreen.modeLine(screen, snapshot?.customModeNames.orEmpty(), locale),
        WatchScreen.starsLine(summary, locale),
        snapshot?.notes.orEmpty(),
        summary?.badges.orEmpty(),
        summary?.challenges.orEmpty(),
        session,
        snapshot?.rewardPictures.orEmpty(),
        marked,
        WatchRules.nextTask(tasks),
        if (offline) WatchStrings.t(locale, "today.cached") else "",
        onComplete,
        onUnpair,
    ).invoke(currentComposer, 0)
}
