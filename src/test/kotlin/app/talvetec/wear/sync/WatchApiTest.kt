/*
 * Calls WatchApi over HTTP against a StubBackend, without Robolectric, to check pairing, reads,
 * completions, pictures and how refusals surface. refusal() turns an expected WatchApiException
 * into a value so that its status and code can be compared.
 */
package app.talvetec.wear.sync

import app.talvetec.wear.TestFamily
import app.talvetec.wear.domain.WatchRules
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class WatchApiTest {
    private val backend = TestFamily.start()
    private val api = WatchApi(backend.baseUrl)

    @After
    fun stop() = backend.stop()

    /**
     * Any other exception escapes and fails the test. The throw after fail only ends the function
     * for the compiler, since JUnit's fail is declared void.
     */
    private suspend fun refusal(call: suspend () -> Unit): WatchApiException {
        try {
            call()
        } catch (e: WatchApiException) {
            return e
        }
        fail("no refusal")
        throw AssertionError()
    }

    /**
     * runBlocking returns the last assertion's Unit, which keeps these methods void as JUnit 4
     * requires.
     */
    @Test
    fun pairsReadsTodayAndCompletesATask() = runBlocking {
        val session = api.redeem("ABCD2345")
        assertEquals(listOf("fam-t", "child-t", "Nika"), listOf(session.familyId, session.childId, session.displayName))
        assertEquals(listOf("occ-a", "occ-b", "occ-c", "occ-d"), api.today(session.token).map { it.occurrenceId })
        assertEquals("homework", api.todayScreen(session.token).activeMode)
        assertEquals(listOf("n-1"), api.snapshot(session.token).notes.map { it.id })
        assertEquals(12, api.summary(session.token, session.childId).available)

        val command = WatchRules.completeCommand(session, "occ-a", "2026-12-16T08:00:00Z")
        // The same command is posted twice, and afterwards the test expects available to read 14
        // where it read 12.
        api.postCommand(session.token, command.operationType, command.payloadJson)
        api.postCommand(session.token, command.operationType, command.payloadJson)
        assertEquals("completed", api.today(session.token).first().status)
        assertEquals(14, api.summary(session.token, session.childId).available)

        api.markRead(session.token, "n-1")
        assertTrue(api.snapshot(session.token).notes.single().readAt != null)
        assertTrue(api.rewardPicture(session.token, "rew-1", "reward-park.png").isNotEmpty())
    }

    @Test
    fun refusalsCarryTheBackendsStatusAndCode() = runBlocking {
        val session = api.redeem("ABCD2345")
        val used = refusal { api.redeem("ABCD2345") }
        assertEquals(409 to "CHALLENGE_CONSUMED", used.status to used.code)
        val expired = refusal { api.redeem("EXPD2345") }
        assertEquals(410 to "EXPIRED_CHALLENGE", expired.status to expired.code)
        val photo = WatchRules.completeCommand(session, "occ-c", "now")
        val proof = refusal { api.postCommand(session.token, photo.operationType, photo.payloadJson) }
        assertEquals(409 to "PHOTO_PROOF_REQUIRED", proof.status to proof.code)
        assertEquals(404, refusal { api.rewardPicture(session.token, "rew-2", "missing.png") }.status)

        backend.revoke(session.deviceId)
        val revoked = refusal { api.today(session.token) }
        assertEquals(401 to "DEVICE_REVOKED", revoked.status to revoked.code)
        // An unknown token gives UNAUTHENTICATED rather than DEVICE_REVOKED.
        assertEquals("UNAUTHENTICATED", refusal { api.snapshot("unknown") }.code)
    }

    @Test
    fun anUnreachableBackendIsAnOrdinaryFailure() = runBlocking {
        // A stopped backend gives an exception that is not a WatchApiException. stop() in @After
        // then runs a second time on this stopped backend.
        backend.stop()
        val failure = runCatching { api.redeem("ABCD2345") }.exceptionOrNull()
        assertTrue(failure != null)
        assertFalse(failure is WatchApiException)
    }
}
