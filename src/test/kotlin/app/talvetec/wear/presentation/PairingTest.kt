/*
 * Exercises pairing on MainActivity under Robolectric: codes entered, what the screen and stored
 * session show afterwards, unpairing, revocation and the credential store's generation counter.
 * Each test instance gets its own StubBackend, whose family locale is set to fa, and it is stopped
 * after the test.
 */
package app.talvetec.wear.presentation

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.TestFamily
import app.talvetec.wear.enterCode
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.security.DeviceCredentialStore
import app.talvetec.wear.sync.WatchApi
import app.talvetec.wear.waitForTag
import app.talvetec.wear.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingTest {
    /**
     * This initializer runs when JUnit builds the test instance, before the rule launches
     * MainActivity, so the backend is up before the first screen appears.
     */
    private val backend = TestFamily.start(TestFamily.data().apply { getJSONObject("family").put("locale", "fa") })

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app: TalveTecApp = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = backend.stop()

    @Test
    fun aGoodCodeOpensTheHomeScreenAndUnpairForgetsEverything() {
        // Lower case with a hyphen is expected to pair just as ABCD2345 does.
        rule.enterCode("abcd-2345")
        rule.waitForTag("wear-child-name")
        rule.onNodeWithText("Nika").assertIsDisplayed()
        val store = DeviceCredentialStore(app)
        assertEquals("fam-t", store.session()?.familyId)
        // Four cached tasks and the fa locale show that the first sync was stored; the unpair
        // checks below expect both to be removed.
        rule.waitUntil(15_000) { runBlocking { app.database.tasks().forChild("fam-t", "child-t") }.size == 4 }
        rule.waitUntil(15_000) { runBlocking { app.database.familyLocale().locale("fam-t") } == "fa" }

        rule.onNodeWithTag("wear-list").performScrollToNode(hasTestTag("wear-unpair"))
        rule.onNodeWithTag("wear-unpair").performClick()
        rule.waitForTag("wear-pair-title")
        assertNull(store.session())
        runBlocking {
            assertEquals(0, app.database.tasks().forChild("fam-t", "child-t").size)
            assertNull(app.database.familyLocale().locale("fam-t"))
        }
    }

    @Test
    fun anIncompleteCodeShowsTheCodeErrorAndSendsNothing() {
        rule.enterCode("ABCD")
        rule.waitForTag("wear-error")
        // Nothing is paired yet, so the error is expected in English even though this family's
        // locale is fa.
        rule.onNodeWithText(WatchStrings.t("en", "pair.code.error")).assertIsDisplayed()
    }

    @Test
    fun usedAndExpiredCodesShowTheirMessages() {
        // Redeeming through WatchApi first consumes the code, so entering it on the watch must
        // report it as used. EXPD2345 is expected to come back as expired.
        runBlocking { WatchApi(backend.baseUrl).redeem("ABCD2345") }
        rule.enterCode("ABCD2345")
        rule.waitForText(WatchStrings.t("en", "pair.used"))
        rule.enterCode("EXPD2345")
        rule.waitForText(WatchStrings.t("en", "pair.expired"))
    }

    @Test
    fun aRevokedWatchReturnsToPairingWithTheNoticeInTheFamilysLanguage() {
        rule.enterCode("ABCD2345")
        rule.waitForText(WatchStrings.t("fa", "today.upnext"))
        backend.revoke(DeviceCredentialStore(app).session()!!.deviceId)
        // Dropping to STARTED and back to RESUMED makes the app run its resume path, where it
        // meets the revoked device.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForTag("wear-pair-notice")
        // The notice is expected in fa while the session is cleared, so the family locale must
        // still be known when the notice is shown.
        rule.onNodeWithText(WatchStrings.t("fa", "session.revoked")).assertIsDisplayed()
        assertNull(DeviceCredentialStore(app).session())
    }

    @Test
    fun theCredentialGenerationRisesOnSaveAndClear() {
        val store = DeviceCredentialStore(app)
        // For example, a starting generation of 3 becomes 4 after save and 5 after clear; each
        // call must add exactly one.
        val before = store.generation()
        store.save(WatchSession("tok", "fam", "child", "dev", "Nika"))
        assertEquals(before + 1, store.generation())
        store.clear()
        assertEquals(before + 2, store.generation())
        assertNull(store.session())
    }
}
