package app.talvetec.wear.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.talvetec.wear.TalveTecApp

/** Runs one sync pass; a pass that asks for a retry is retried by WorkManager. */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result =
        if (SyncPass.runOnce(applicationContext as TalveTecApp)) Result.retry() else Result.success()
}
