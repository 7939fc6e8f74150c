/*
 * A shared fixture for the app tests. data builds one family as JSON, and start serves it from a
 * new StubBackend and writes the backend's address into the base-URL system property, so later API
 * calls go to that backend. The extension functions on the Compose test rule poll the UI until
 * something appears, and fail once their deadline passes. enterCode depends on waitForTag and on
 * editText, because the pairing field is an Android view and not a semantics node.
 */
package app.talvetec.wear

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.talvetec.wear.sync.WatchApiDefaults
import org.json.JSONObject
import stubbackend.StubBackend
import java.io.File

/** A family of the tests' own, served by a fresh stub backend that the app is pointed at. */
object TestFamily {
    /**
     * Each call parses a new object, so a test can change it without affecting other tests. The
     * family has four occurrences: two eligible Morning tasks, one eligible task that requires
     * photo proof, and one locked task. It also has one code that expires far in the future and
     * one that has already expired.
     */
    fun data(): JSONObject = JSONObject(
        """
        {"family": {"id": "fam-t", "locale": "en", "customModes": [{"id": "cm-1", "name": "Homework club", "emoji": "📚"}]},
         "child": {"id": "child-t", "displayName": "Nika"},
         "mode": {"activeMode": "homework", "modeSource": "manual"},
         "occurrences": [
           {"id": "occ-a", "title": "Brush teeth", "emoji": "🪥", "starValue": 2, "status": "eligible", "routine": "Morning"},
           {"id": "occ-b", "title": "Water plants", "starValue": 1, "status": "eligible", "routine": "Morning"},
           {"id": "occ-c", "title": "Tidy desk", "starValue": 3, "status": "eligible", "requirePhotoProof": true},
           {"id": "occ-d", "title": "Evening reading", "status": "locked", "presentationMode": "locked"}],
         "notes": [{"id": "n-1", "text": "Proud of you", "deliveredAt": "2026-12-15T18:00:00Z", "readAt": null}],
         "stars": {"available": 12, "earned": 30, "streak": 3, "longest": 9},
         "badges": [{"id": "first_keep", "title": "First vow kept", "isNew": true}],
         "challenges": [{"challengeId": "ch-1", "title": "Read together", "emoji": "📖", "current": 3, "target": 10}],
         "rewards": [{"id": "rew-1", "title": "Park trip", "pictureRef": "reward-park.png"},
                     {"id": "rew-2", "title": "Lost picture", "pictureRef": "missing.png"}],
         "pairingCodes": [{"code": "ABCD2345", "expiresAt": "2099-01-01T00:00:00Z"},
                          {"code": "EXPD2345", "expiresAt": "2020-01-01T00:00:00Z"}]}
        """,
    )

    /**
     * The backend reads its other files from stubs/backend. The property is set only after start
     * returns, so it always holds the running backend's baseUrl. The caller owns the returned
     * backend and must stop it.
     */
    fun start(data: JSONObject = data(), port: Int = 0): StubBackend =
        StubBackend(data, File("stubs/backend")).start(port).also {
            System.setProperty(WatchApiDefaults.BASE_URL_PROPERTY, it.baseUrl)
        }
}

/**
 * A depth-first search in child order that returns the first EditText found, or null if the tree
 * has none.
 */
private fun editText(view: View): EditText? = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
    else -> null
}

/**
 * Succeeds as soon as at least one node carries the tag. If none appears within timeoutMillis,
 * waitUntil fails the test.
 */
fun AndroidComposeTestRule<*, *>.waitForTag(tag: String, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

/**
 * Matches a substring, so waiting for "Brush" is satisfied by "Brush teeth".
 */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the watch list to the text, trying again while it has not come yet. */
fun AndroidComposeTestRule<*, *>.scrollToText(text: String) {
    // A fixed 15-second deadline, the same as the default of the wait helpers.
    val until = System.currentTimeMillis() + 15_000
    while (true) {
        try {
            onNodeWithTag("wear-list").performScrollToNode(hasText(text, substring = true))
            return
        } catch (e: AssertionError) {
            if (System.currentTimeMillis() > until) throw e
            Thread.sleep(100)
        }
    }
}

/** Types the code into the pairing field and taps Connect. */
fun AndroidComposeTestRule<*, *>.enterCode(code: String) {
    // Waiting for the button ensures the pairing screen, and with it the code field, is in place.
    waitForTag("wear-pair-button")
    val activity = activity
    // The field is an Android EditText, so its text is set on the view itself on the UI thread.
    // The !! fails the test if no EditText exists.
    runOnUiThread { editText(activity.window.decorView)!!.setText(code) }
    onNodeWithTag("wear-pair-button").performClick()
}
