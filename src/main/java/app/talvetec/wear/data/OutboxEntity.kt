package app.talvetec.wear.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An operation queued locally until it is synced.
 */
@Entity(tableName = "outbox")
data class OutboxEntity(
    @PrimaryKey val operationId: String,
    val deviceId: String,
    val familyId: String,
    val childId: String,
    val operationType: String,
    val objectId: String,
    val createdAt: String,
    val payloadVersion: Int,
    val retryCount: Int,
    val lastError: String?,
    val status: String,
    val payloadJson: String,
)
