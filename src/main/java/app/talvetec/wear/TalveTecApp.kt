package app.talvetec.wear

import android.app.Application
import android.content.Context

import androidx.room.Room
import androidx.work.Configuration

import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.data.toEntity
import app.talvetec.wear.domain.OutboxCommand
import app.talvetec.wear.security.DeviceCredentialStore
import app.talvetec.wear.security.WatchSessionStore
import app.talvetec.wear.sync.SyncPass
import app.talvetec.wear.sync.SyncScheduler
import app.talvetec.wear.sync.WatchApi
import app.talvetec.wear.sync.WatchApiDefaults
import app.talvetec.wear.sync.WatchGateway

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open members let a subclass swap the database, session store, gateway and scope.
 */
open class TalveTecApp : Application(), Configuration.Provider {
    companion object {
        const val DATABASE_NAME = "talvetec-watch.db"
    }

    lateinit var database: TalveTecDatabase
        private set

    /**
     * Held so code in this module can await the periodic enqueue.
     */
    internal lateinit var periodicScheduleJob: Job
        private set

    // A dedicated app scope survives screen composition, so long-running work
    // never blocks the main thread during launch.
    open val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything is launched on appScope, because queueThenSync reads it.
        database = createDatabase()
        // Scheduling the periodic catch-up waits on WorkManager — done off the main thread.
        periodicScheduleJob = appScope.launch {
            // get() blocks this IO thread until the enqueue finishes. A failed enqueue fails only
            // this job, since SupervisorJob keeps the scope alive.
            SyncScheduler.enqueuePeriodic(this@TalveTecApp).result.get()
        }
    }

    open fun createDatabase(): TalveTecDatabase =
        Room.databaseBuilder(this, TalveTecDatabase::class.java, DATABASE_NAME)
            .addMigrations(TalveTecDatabase.MIGRATION_1_2, TalveTecDatabase.MIGRATION_2_3)
            .build()

    open fun sessionStore(): WatchSessionStore = DeviceCredentialStore(this)

    open fun watchGateway(): WatchGateway = WatchApi(WatchApiDefaults.baseUrl())

    // Every completion/proof action funnels through here: save to the outbox
    // FIRST (the row IS the pending state), then try an immediate sync pass
    // and always hand the work to WorkManager.
    // Returns the launched job so callers can await it.
    // Runs on the app scope: a screen pop cancels the composition scope, which
    // would cancel the outbox write before it persists.
    open fun queueThenSync(command: OutboxCommand, context: Context): Job = appScope.launch {
        // The outbox write is the durable local fact — NonCancellable lets it finish.
        withContext(NonCancellable) { database.outbox().upsert(command.toEntity()) }
        // Any exception from the immediate pass is swallowed so enqueueNow below still runs.
        try {
            SyncPass.runOnce(this@TalveTecApp)
        } catch (e: Exception) {
            // The scheduled worker retries the pass.
        }
        // Reached whether the immediate pass succeeded or threw.
        SyncScheduler.enqueueNow(context)
    }
}
