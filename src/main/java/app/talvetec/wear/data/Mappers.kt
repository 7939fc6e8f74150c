/*
 * Converts between domain objects and Room rows: tasks fetched as TodayTaskView become TaskEntity
 * rows, stored rows become WatchTask, and an OutboxCommand becomes an OutboxEntity with fresh
 * retry state.
 */
package app.talvetec.wear.data

import app.talvetec.wear.domain.OutboxCommand
import app.talvetec.wear.domain.TodayTaskView
import app.talvetec.wear.domain.WatchTask

/**
 * Only four fields reach WatchTask. The stored status becomes WatchTask.status.
 */
fun TaskEntity.toWatchTask(): WatchTask = WatchTask(
    occurrenceId = occurrenceId,
    title = title,
    requirePhotoProof = requirePhotoProof,
    status = status,
)

/**
 * The view carries no owner or time, so the caller stamps familyId, childId and cachedAt onto each
 * row.
 */
fun TodayTaskView.toEntity(cachedAt: Long, familyId: String, childId: String): TaskEntity =
    TaskEntity(
        occurrenceId = occurrenceId,
        familyId = familyId,
        childId = childId,
        title = title,
        emoji = emoji,
        starValue = starValue,
        status = status,
        requirePhotoProof = requirePhotoProof,
        routineTitle = routineTitle,
        cachedAt = cachedAt,
    )

/**
 * The defaults give a new row status pending, zero retries and no error, which is exactly what
 * OutboxDao.pending selects for replay.
 */
fun OutboxCommand.toEntity(
    retryCount: Int = 0,
    lastError: String? = null,
    status: String = "pending",
): OutboxEntity = OutboxEntity(
    operationId = operationId,
    deviceId = deviceId,
    familyId = familyId,
    childId = childId,
    operationType = operationType,
    objectId = objectId,
    createdAt = createdAt,
    payloadVersion = payloadVersion,
    retryCount = retryCount,
    lastError = lastError,
    status = status,
    payloadJson = payloadJson,
)
