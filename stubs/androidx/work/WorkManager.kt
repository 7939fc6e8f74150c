// Stand-in for androidx.work (WorkManager is not served on the reachable registries): the members
// that SyncScheduler and SyncWorker call. It really runs the enqueued work on a background pool:
// one-time work at once, periodic work once per interval, and a retry again after the backoff.
package androidx.work

import android.app.Application
import android.content.Context
import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.runBlocking
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class Configuration private constructor() {
    class Builder {
        fun build(): Configuration = Configuration()
    }

    interface Provider {
        val workManagerConfiguration: Configuration
    }
}

class WorkerParameters internal constructor()

abstract class ListenableWorker(val applicationContext: Context, params: WorkerParameters) {
    sealed class Result {
        class Success : Result()
        class Retry : Result()
        class Failure : Result()

        companion object {
            fun success(): Result = Success()
            fun retry(): Result = Retry()
        }
    }
}

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) :
    ListenableWorker(appContext, params) {
    abstract suspend fun doWork(): Result
}

abstract class WorkRequest internal constructor(
    internal val workerClass: Class<out ListenableWorker>,
    internal val intervalMillis: Long,
)

class OneTimeWorkRequest private constructor(workerClass: Class<out ListenableWorker>) :
    WorkRequest(workerClass, 0) {
    class Builder(private val workerClass: Class<out ListenableWorker>) {
        fun build() = OneTimeWorkRequest(workerClass)
    }
}

class PeriodicWorkRequest private constructor(workerClass: Class<out ListenableWorker>, intervalMillis: Long) :
    WorkRequest(workerClass, intervalMillis) {
    class Builder(
        private val workerClass: Class<out ListenableWorker>,
        private val repeatInterval: Long,
        private val repeatIntervalTimeUnit: TimeUnit,
    ) {
        /**
         * Unlike WorkManager, which raises a repeat interval under 15 minutes to that minimum, the
         * stub keeps any interval as given.
         */
        fun build() = PeriodicWorkRequest(workerClass, repeatIntervalTimeUnit.toMillis(repeatInterval))
    }
}

enum class ExistingPeriodicWorkPolicy { KEEP }

class Operation internal constructor(val result: ListenableFuture<Unit>)

class WorkManager private constructor(private val app: Application) {
    private val pool = ScheduledThreadPoolExecutor(2) { r -> Thread(r, "WorkManager").apply { isDaemon = true } }
    private val unique = HashMap<String, ScheduledFuture<*>>()

    fun enqueue(request: WorkRequest): Operation = done { pool.execute { run(request) } }

    @Synchronized
    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        request: PeriodicWorkRequest,
    ): Operation = done {
        // KEEP: work already scheduled under this name stays as it is.
        if (unique[uniqueWorkName]?.isDone != false) {
            // Here the first run waits one full interval, whereas WorkManager may run periodic
            // work soon after enqueueing; the policy argument is never read.
            unique[uniqueWorkName] = pool.scheduleWithFixedDelay(
                { run(request) }, request.intervalMillis, request.intervalMillis, TimeUnit.MILLISECONDS,
            )
        }
    }

    private fun done(enqueue: () -> Unit): Operation {
        val result = ResolvableFuture.create<Unit>()
        try {
            enqueue()
            result.set(Unit)
        } catch (e: Exception) {
            result.setException(e)
        }
        return Operation(result)
    }

    private fun run(request: WorkRequest) {
        val worker = request.workerClass
            .getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(app, WorkerParameters()) as CoroutineWorker
        val result = try {
            runBlocking { worker.doWork() }
        } catch (e: Exception) {
            ListenableWorker.Result.Failure()
        }
        // Only one-time work is retried, always after a fixed 30 seconds; WorkManager retries
        // periodic work too and by default backs off exponentially.
        if (result is ListenableWorker.Result.Retry && request.intervalMillis == 0L) {
            pool.schedule({ run(request) }, BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
        }
    }

    companion object {
        private const val BACKOFF_MILLIS = 30_000L
        private var instance: WorkManager? = null

        /** One WorkManager per application, set up from its Configuration.Provider. */
        @Synchronized
        fun getInstance(context: Context): WorkManager {
            val app = context.applicationContext as Application
            instance?.takeIf { it.app === app }?.let { return it }
            check(app is Configuration.Provider) { "WorkManager needs the application's Configuration.Provider" }
            app.workManagerConfiguration
            // A new application (as in a new test) stops the previous one's work.
            instance?.pool?.shutdownNow()
            return WorkManager(app).also { instance = it }
        }
    }
}
