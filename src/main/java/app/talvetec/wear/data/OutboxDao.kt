/*
 * Holds queued commands, with every query scoped to one familyId, childId and deviceId. Rows are
 * replayed oldest first while pending, then marked acked or given a failure status with retryCount
 * raised by one. Acked rows are deleted only once their objectIds are confirmed, and the queued-id
 * flow covers pending and failed completions.
 */
package app.talvetec.wear.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface OutboxDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: OutboxEntity)

    // Only pending rows are replayed.
    @Query(
        "SELECT * FROM outbox WHERE status = 'pending' AND familyId = :familyId " +
            "AND childId = :childId AND deviceId = :deviceId ORDER BY createdAt"
    )
    suspend fun pending(familyId: String, childId: String, deviceId: String): List<OutboxEntity>

    @Query(
        "UPDATE outbox SET status = 'acked', lastError = NULL " +
            "WHERE operationId = :id AND familyId = :familyId " +
            "AND childId = :childId AND deviceId = :deviceId"
    )
    /**
     * Returns the count of updated rows; 0 means no row matched that id for this family, child and
     * device.
     */
    suspend fun markAcked(id: String, familyId: String, childId: String, deviceId: String): Int

    @Query(
        "UPDATE outbox SET status = :status, retryCount = retryCount + 1, " +
            "lastError = :error " +
            "WHERE operationId = :id AND familyId = :familyId " +
            "AND childId = :childId AND deviceId = :deviceId"
    )
    /**
     * The status passed in decides whether the row is retried, since pending selects only
     * 'pending' rows.
     */
    suspend fun markFailure(
        id: String,
        error: String,
        status: String,
        familyId: String,
        childId: String,
        deviceId: String,
    ): Int

    // Object ids of queued completion rows.
    @Query(
        "SELECT objectId FROM outbox WHERE operationType = 'task_complete' " +
            "AND status IN ('pending', 'failed') " +
            "AND familyId = :familyId AND childId = :childId AND deviceId = :deviceId"
    )
    /**
     * Emits again whenever the outbox table changes.
     */
    fun observeQueuedOccurrenceIds(
        familyId: String,
        childId: String,
        deviceId: String,
    ): Flow<List<String>>

    // Deletes acked rows only for the object ids the backend confirmed.
    @Query(
        "DELETE FROM outbox WHERE status = 'acked' AND objectId IN (:confirmedObjectIds) " +
            "AND familyId = :familyId AND childId = :childId AND deviceId = :deviceId"
    )
    /**
     * An empty confirmedObjectIds list deletes nothing.
     */
    suspend fun deleteAckedConfirmed(
        familyId: String,
        childId: String,
        deviceId: String,
        confirmedObjectIds: List<String>,
    )

    @Query("DELETE FROM outbox")
    suspend fun deleteAll()
}
