/*
 * Schedules SyncWorker with WorkManager as one named periodic job and as unnamed one-off jobs.
 */
package app.talvetec.wear.sync

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/** Hands the sync pass to WorkManager: a periodic catch-up and a run right after each completion. */
object SyncScheduler {
    /**
     * With KEEP, enqueuing under this name while the job exists leaves the existing schedule
     * unchanged.
     */
    const val PERIODIC_WORK_NAME = "talvetec-sync"

    fun enqueuePeriodic(context: Context): Operation =
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            PERIODIC_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(SyncWorker::class.java, 15, TimeUnit.MINUTES).build(),
        )

    /**
     * Not unique: each call adds a separate one-off run, so quick repeated calls can queue several
     * passes.
     */
    fun enqueueNow(context: Context): Operation =
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(SyncWorker::class.java).build())
}
