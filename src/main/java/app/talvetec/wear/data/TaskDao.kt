/*
 * Reads and writes cached task rows, scoped by family and child. The observe query emits a new
 * list whenever the tasks table changes, and both upserts overwrite a row that has the same
 * occurrenceId.
 */
package app.talvetec.wear.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {
    /**
     * Room stores the Boolean as 0 or 1, so tasks that need no photo proof sort first, then by
     * title.
     */
    @Query("SELECT * FROM tasks WHERE familyId = :familyId AND childId = :childId ORDER BY requirePhotoProof, title")
    fun observe(familyId: String, childId: String): Flow<List<TaskEntity>>

    @Query("SELECT * FROM tasks WHERE familyId = :familyId AND childId = :childId")
    suspend fun forChild(familyId: String, childId: String): List<TaskEntity>

    @Query("SELECT * FROM tasks WHERE occurrenceId = :id")
    suspend fun find(id: String): TaskEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: TaskEntity)

    /**
     * With REPLACE, a row whose occurrenceId already exists is deleted and inserted again, not
     * merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<TaskEntity>)

    @Query("DELETE FROM tasks WHERE familyId = :familyId AND childId = :childId")
    suspend fun deleteForChild(familyId: String, childId: String)

    @Query("DELETE FROM tasks")
    suspend fun deleteAll()
}
