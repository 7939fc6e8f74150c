/*
 * Drives MainActivity under Robolectric against a StubBackend started by TestFamily, and checks
 * what the home screen shows after pairing. Every test begins with pair(), which starts the
 * backend with the given family data and enters a code. It then waits until the database holds a
 * locale for fam-t and the show-steps tag appears. stop() reads the lateinit backend after each
 * test, so every test must call pair() or restartBackend first, or that read throws. Offline cases
 * stop the backend with stopBackend, bring the activity back through resume() and start the
 * backend again on the same port with restartBackend.
 */
package app.talvetec.wear.presentation

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performRotaryScrollInput
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.TestFamily
import app.talvetec.wear.enterCode
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.scrollToText
import app.talvetec.wear.security.DeviceCredentialStore
import app.talvetec.wear.sync.SyncScheduler
import app.talvetec.wear.sync.WatchApi
import app.talvetec.wear.waitForTag
import app.talvetec.wear.waitForText
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app: TalveTecApp = ApplicationProvider.getApplicationContext()
    private lateinit var backend: StubBackend

    @After
    fun stop() = backend.stop()

    /**
     * Tests that change the family pass their own data; without it the default TestFamily data is
     * used.
     */
    private fun pair(data: JSONObject = TestFamily.data()) {
        backend = TestFamily.start(data)
        rule.enterCode("ABCD2345")
        // The home screen has loaded once the snapshot's family locale is remembered.
        rule.waitUntil(15_000) { runBlocking { app.database.familyLocale().locale("fam-t") } != null }
        rule.waitForTag("wear-show-steps")
    }

    /**
     * Passes key to WatchStrings.t with "en", so the tests compare the screen with these results
     * rather than with literal English.
     */
    private fun en(key: String) = WatchStrings.t("en", key)

    @Test
    fun homeShowsTheChildModeStarsNextTaskAndOtherSteps() {
        pair()
        rule.onNodeWithText("Nika").assertIsDisplayed()
        rule.waitForText("Now: homework time")
        rule.waitForText("★ 12 · 3-day streak · best 9")
        rule.onNodeWithTag("wear-next-title").assertTextEquals("Brush teeth")
        // No assist chip exists while Brush teeth is the next task, unlike the photo-proof case
        // tested further down.
        rule.onNodeWithTag("wear-assist").assertDoesNotExist()

        // The locked and photo-assist labels and Tidy desk are looked for only after show-steps
        // has been clicked.
        rule.onNodeWithTag("wear-show-steps").performClick()
        rule.scrollToText(en("task.locked"))
        rule.scrollToText(en("task.photoAssist"))
        // Tidy desk may lie outside the visible part of the lazy list, so the list is scrolled to
        // it before its disabled state is checked.
        rule.onNodeWithTag("wear-list").performScrollToNode(hasText("Tidy desk"))
        rule.onNodeWithText("Tidy desk").assertIsNotEnabled()
    }

    /** Starts the backend again on the same port with [data], keeping this watch's device. */
    private fun restartBackend(port: Int, data: JSONObject = TestFamily.data()) {
        // The !! throws when no session is stored, so this is only called after pairing has
        // succeeded.
        val session = DeviceCredentialStore(app).session()!!
        val device = JSONObject().put("token", session.token).put("deviceId", session.deviceId)
        // JSONObject.put changes data itself and returns it, so the caller's object gains a
        // devices array holding just this watch. Reusing the old port lets the running app reach
        // the new backend at the address it used before.
        backend = TestFamily.start(data.put("devices", JSONArray().put(device)), port)
    }

    /** Stops the backend; without notes in the data, the first load has ended with the snapshot. */
    private fun stopBackend(): Int = backend.baseUrl.substringAfterLast(':').toInt().also { backend.stop() }

    /**
     * ActivityScenario first moves the resumed activity down to STARTED, pausing it, and then back
     * to RESUMED, so the app's resume path runs again without a relaunch.
     */
    private fun resume() {
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun completingATaskQueuesItThenSyncsItDone() {
        pair(TestFamily.data().apply { remove("notes") })
        val port = stopBackend()
        // The keep click happens while the backend is down, so the completion can only be queued,
        // and the steps list then shows the queued label.
        rule.onNodeWithTag("wear-keep-button").performClick()
        rule.onNodeWithTag("wear-show-steps").performClick()
        rule.scrollToText(en("task.queued"))

        restartBackend(port)
        // After the sync is enqueued, the test allows up to 20 seconds for the done label to
        // appear.
        SyncScheduler.enqueueNow(app)
        rule.waitUntil(20_000) { rule.onAllNodesWithText(en("task.done")).fetchSemanticsNodes().isNotEmpty() }
        val token = DeviceCredentialStore(app).session()!!.token
        // first() throws if the backend no longer lists occ-a. The status check shows that the
        // queued completion reached the backend and not only the screen.
        assertEquals("completed", runBlocking { WatchApi(backend.baseUrl).today(token) }.first { it.occurrenceId == "occ-a" }.status)
        rule.waitForText("Water plants")
    }

    @Test
    fun anUnreachableBackendShowsTheCachedListAndAChangedRoutineIsNoticed() {
        pair(TestFamily.data().apply { remove("notes") })
        val port = stopBackend()
        // With the backend stopped, the resumed screen can only show what it stored, so the
        // banner, cached text and Brush teeth all come from the cache.
        resume()
        rule.waitForTag("wear-banner")
        rule.onNodeWithText(en("today.cached")).assertIsDisplayed()
        rule.onNodeWithTag("wear-next-title").assertTextEquals("Brush teeth")
        rule.onNodeWithTag("wear-routine-changed").assertDoesNotExist()

        // Only the first occurrence's routine changes, to Evening. Notes are removed again, as in
        // the data this test paired with.
        val data = TestFamily.data().apply { getJSONArray("occurrences").getJSONObject(0).put("routine", "Evening"); remove("notes") }
        restartBackend(port, data)
        resume()
        rule.waitForTag("wear-routine-changed")
        // Once the backend answers again, the banner is expected to clear within 15 seconds.
        rule.waitUntil(15_000) { rule.onAllNodes(hasTestTag("wear-banner")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun unreadNotesAreMarkedReadAndShowAsSeen() {
        pair()
        // The note text and the seen label appear on one line joined by " · ", so the scroll only
        // finds them shown together.
        rule.scrollToText("Proud of you · ${en("notes.seen")}")
        val session = DeviceCredentialStore(app).session()!!
        // single() also requires the snapshot to hold exactly one note.
        assertTrue(runBlocking { WatchApi(backend.baseUrl).snapshot(session.token) }.notes.single().readAt != null)
    }

    @Test
    fun aPhotoProofTaskShowsTheAssistChipAndCannotBeKept() {
        val data = TestFamily.data()
        // The first two occurrences in the data are marked completed before pairing. This is the
        // state in which the test expects Tidy desk on screen without a keep button.
        val occurrences = data.getJSONArray("occurrences")
        (0..1).forEach { occurrences.getJSONObject(it).put("status", "completed") }
        pair(data)
        rule.waitForText("Tidy desk")
        rule.onNodeWithTag("wear-assist").assertIsNotEnabled()
        rule.onNodeWithText(en("task.parentRequest")).assertIsDisplayed()
        rule.onNodeWithTag("wear-keep-button").assertDoesNotExist()
    }

    @Test
    fun rewardPicturesLoadOnTapOrSayTheyCouldNot() {
        pair()
        rule.scrollToText("Park trip")
        // The first picture chip is expected to load the Park trip picture, which is then found by
        // its content description.
        rule.onAllNodesWithText("View reward picture").onFirst().performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Park trip")).fetchSemanticsNodes().isNotEmpty() }
        // The last item is the unpair chip, so the lost picture's chip sits in view above it.
        rule.onNodeWithTag("wear-list").performScrollToNode(hasTestTag("wear-unpair"))
        rule.onAllNodesWithText("View reward picture").onLast().performClick()
        // The last picture chip's reward is expected not to load, so the failure text is shown
        // instead of a picture.
        rule.waitForText("Could not load picture. Try again.")
    }

    @Test
    fun aPersianFamilyGetsPersianTexts() {
        pair(TestFamily.data().apply { getJSONObject("family").put("locale", "fa") })
        // The expected texts come from WatchStrings itself, so this checks that the fa locale was
        // chosen, not the wording of any translation.
        rule.waitForText(WatchStrings.t("fa", "today.upnext"))
        rule.onNodeWithText(WatchStrings.modeLine("fa", "homework", "manual", null, emptyMap(), true)).assertIsDisplayed()
        rule.onNodeWithText(WatchStrings.t("fa", "today.keep")).assertIsDisplayed()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theCrownScrollsTheList() {
        pair()
        rule.onNodeWithTag("wear-child-name").assertIsDisplayed()
        rule.onNodeWithTag("wear-list").assertIsFocused()
        // The list is asserted to be focused first. Rotating the crown by 600 pixels of vertical
        // scroll then moves the child's name out of view.
        rule.onNodeWithTag("wear-list").performRotaryScrollInput { rotateToScrollVertically(600f) }
        rule.onNodeWithTag("wear-child-name").assertIsNotDisplayed()
    }
}
