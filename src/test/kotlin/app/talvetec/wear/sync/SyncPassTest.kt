/*
 * Runs SyncPass.runOnce directly against the app's database and a StubBackend, then checks the
 * outbox rows, cached tasks, stored session and tile requests that one pass leaves. The fields are
 * built in order: the backend starts, then a code is redeemed and the session saved, so each test
 * begins paired before queue() adds outbox rows. rows() reads the table with raw SQL so that
 * statuses and retry counts are seen exactly as stored. SessionSwapApp lets one test change the
 * session between the pass's today fetch and its commit.
 */
package app.talvetec.wear.sync

import androidx.test.core.app.ApplicationProvider
import androidx.wear.tiles.TileUpdateRequester
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.TestFamily
import app.talvetec.wear.data.OutboxEntity
import app.talvetec.wear.data.toEntity
import app.talvetec.wear.domain.TodayTaskView
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.glance.TodayGlanceTileService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An app whose gateway runs [duringToday] while the pass fetches today, as the open members allow. */
class SessionSwapApp : TalveTecApp() {
    /**
     * Runs after today has answered and before the result reaches the pass. The default does
     * nothing.
     */
    var duringToday: () -> Unit = {}

    /**
     * Class delegation hands every WatchGateway member to the normal gateway, so only today
     * behaves differently.
     */
    override fun watchGateway(): WatchGateway = object : WatchGateway by super.watchGateway() {
        val api = WatchApi(WatchApiDefaults.baseUrl())

        override suspend fun today(token: String): List<TodayTaskView> = api.today(token).also { duringToday() }
    }
}

@RunWith(RobolectricTestRunner::class)
class SyncPassTest {
    private val backend = TestFamily.start()
    private val app: TalveTecApp = ApplicationProvider.getApplicationContext()
    private val store = app.sessionStore()
    private val session = runBlocking { WatchApi(backend.baseUrl).redeem("ABCD2345") }.also { store.save(it) }
    private val outbox = app.database.outbox()

    @After
    fun stop() = backend.stop()

    /**
     * The timestamp ends in the retry count: retryCount 7 gives 2026-12-16T08:00:07 and 0 gives
     * 08:00:00.
     */
    private fun queue(occurrenceId: String, retryCount: Int = 0) = runBlocking {
        outbox.upsert(WatchRules.completeCommand(session, occurrenceId, "2026-12-16T08:00:0$retryCount").toEntity(retryCount))
    }

    /**
     * Maps each objectId to status/retryCount, for example occ-c to rejected/1. If two rows shared
     * an objectId, toMap would keep the one read last.
     */
    private fun rows(): Map<String, String> = app.database.openHelper.readableDatabase
        .query("SELECT objectId, status, retryCount FROM outbox").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to "${c.getString(1)}/${c.getInt(2)}" else null }.toMap()
        }

    /**
     * Null when the cache holds no task with that id.
     */
    private fun cachedStatus(id: String) = runBlocking { app.database.tasks().find(id)?.status }

    @Test
    fun aPassSendsAcksAndDrainsTheCompletionAndRefreshesTheCache() {
        queue("occ-a")
        // Clears the recorded tile requests so that the check at the end sees only this pass's
        // requests.
        TileUpdateRequester.requests.clear()
        // Here false goes with a fully drained outbox. In the refusal test, where a row stays
        // pending, runOnce returns true.
        assertFalse(runBlocking { SyncPass.runOnce(app) })
        assertEquals(emptyMap<String, String>(), rows())
        assertEquals("completed", cachedStatus("occ-a"))
        assertEquals("completed", runBlocking { WatchApi(backend.baseUrl).today(session.token) }.first().status)
        assertTrue(store.hasSuccessfulTodaySnapshot())
        assertEquals("en", runBlocking { app.database.familyLocale().locale("fam-t") })
        assertTrue(TodayGlanceTileService::class.java in TileUpdateRequester.requests)
    }

    @Test
    fun refusalsRecordTheStatusTheRulesGive() {
        queue("occ-c")
        queue("occ-x", retryCount = 7)
        queue("occ-y")
        assertTrue(runBlocking { SyncPass.runOnce(app) })
        // Each refused row's retry count rises by one: occ-x goes from 7 to 8 and is paused, and
        // the others go from 0 to 1.
        assertEquals(mapOf("occ-c" to "rejected/1", "occ-x" to "paused/8", "occ-y" to "pending/1"), rows())
        // Only the pending row counts as queued; the rejected and paused rows are left out.
        assertEquals(listOf("occ-y"), runBlocking { outbox.observeQueuedOccurrenceIds("fam-t", "child-t", session.deviceId).first() })
    }

    @Test
    fun aRevokedDeviceForgetsTheSessionAndWipesTheTables() {
        // A first pass fills the cache, so the null read at the end shows the wipe rather than a
        // cache that was never filled.
        runBlocking { SyncPass.runOnce(app) }
        queue("occ-a")
        backend.revoke(session.deviceId)
        assertFalse(runBlocking { SyncPass.runOnce(app) })
        assertNull(store.session())
        assertEquals(emptyMap<String, String>(), rows())
        assertNull(cachedStatus("occ-a"))
    }

    /**
     * duringToday saves a session with a new deviceId, so the stored session no longer matches the
     * one the pass started with.
     */
    @Test
    @Config(application = SessionSwapApp::class)
    fun aSessionReplacedDuringThePassCommitsNothing() {
        (app as SessionSwapApp).duringToday = { store.save(session.copy(deviceId = "dev-new")) }
        queue("occ-a")
        assertFalse(runBlocking { SyncPass.runOnce(app) })
        assertNull(cachedStatus("occ-a"))
        assertFalse(store.hasSuccessfulTodaySnapshot())
        // acked/0 shows that the ack step ran before today was fetched and that the delete after
        // it was skipped.
        assertEquals(mapOf("occ-a" to "acked/0"), rows())
    }

    @Test
    fun theWorkerRunsThePass() {
        queue("occ-b")
        // result.get() waits only until the work is enqueued, not until it has run, hence the poll
        // of up to 15 seconds in 100 ms steps.
        SyncScheduler.enqueueNow(app).result.get()
        val until = System.currentTimeMillis() + 15_000
        while (cachedStatus("occ-b") != "completed" && System.currentTimeMillis() < until) Thread.sleep(100)
        assertEquals("completed", cachedStatus("occ-b"))
        assertEquals(emptyMap<String, String>(), rows())
    }

    @Test
    fun theOutboxKeepsToItsFamilyChildAndDevice() = runBlocking {
        val mine = WatchRules.completeCommand(session, "occ-a", "1").toEntity()
        val others = listOf(
            mine.copy(operationId = "f", familyId = "other"),
            mine.copy(operationId = "c", childId = "other"),
            mine.copy(operationId = "d", deviceId = "other"),
        )
        (others + mine).forEach { outbox.upsert(it) }
        // Each copy differs from mine in just one of family, child or device, and pending returns
        // only mine.
        assertEquals(listOf(mine.operationId), outbox.pending("fam-t", "child-t", session.deviceId).map(OutboxEntity::operationId))
        // An ack whose scope does not match the row's scope changes no rows.
        assertEquals(0, outbox.markAcked("f", "fam-t", "child-t", session.deviceId))
        others.forEach { outbox.markAcked(it.operationId, it.familyId, it.childId, it.deviceId) }
        outbox.markAcked(mine.operationId, "fam-t", "child-t", session.deviceId)
        // All four rows are acked, but only mine is deleted, because the delete keeps to fam-t,
        // child-t, this device and occ-a.
        outbox.deleteAckedConfirmed("fam-t", "child-t", session.deviceId, listOf("occ-a"))
        assertEquals(setOf("f", "c", "d"), app.database.openHelper.readableDatabase
            .query("SELECT operationId FROM outbox").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() })
    }
}
