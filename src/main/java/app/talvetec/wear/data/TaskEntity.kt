/*
 * Holds one cached task occurrence, keyed by occurrenceId and tied to a family and a child, that
 * TaskDao reads and replaces.
 */
package app.talvetec.wear.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tasks")
data class TaskEntity(
    @PrimaryKey val occurrenceId: String,
    val familyId: String,
    val childId: String,
    val title: String,
    val emoji: String,
    val starValue: Int,
    val status: String,
    val requirePhotoProof: Boolean,
    val routineTitle: String?,
    val cachedAt: Long,
)
