/*
 * Robolectric tests of app start-up. The first checks the application object: its periodic
 * schedule job ends without being cancelled, and its database opens with no tasks. It then
 * launches MainActivity and waits for the pairing screen. The second renders MainActivityContent
 * directly with null in place of the credential store and expects the startup error screen. Both
 * tests share the Compose rule and reach the app through ApplicationProvider.
 */
package app.talvetec.wear

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.presentation.MainActivity
import app.talvetec.wear.presentation.MainActivityContent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app: TalveTecApp = ApplicationProvider.getApplicationContext()

    @Test
    fun appOpensTheDatabaseSchedulesSyncAndShowsPairing() {
        // Joining first means the next line sees the job's final state, not a job still running.
        runBlocking { app.periodicScheduleJob.join() }
        assertTrue(app.periodicScheduleJob.isCompleted && !app.periodicScheduleJob.isCancelled)
        // A fresh database has no task rows, so the lookup returns an empty list rather than
        // failing.
        assertEquals(0, runBlocking { app.database.tasks().forChild("fam", "child") }.size)
        ActivityScenario.launch(MainActivity::class.java).use {
            // The pairing screen may not be there at launch, so the test polls for the tag for up
            // to 15 seconds before asserting on the text.
            rule.waitForTag("wear-pair-title")
            rule.onNodeWithText("Connect your watch").assertIsDisplayed()
            rule.onNodeWithText("Connect").assertIsDisplayed()
        }
    }

    @Test
    fun aCredentialStoreThatFailedShowsTheStartupError() {
        // Passing null as the credential store gives the state this test's name describes, a store
        // that failed. The content then shows the startup error with the "pair.unreachable" text.
        rule.setContent { MainActivityContent(app.database, null) }
        rule.onNodeWithTag("wear-startup-error").assertIsDisplayed()
        rule.onNodeWithText(WatchStrings.t("en", "pair.unreachable")).assertIsDisplayed()
    }
}
