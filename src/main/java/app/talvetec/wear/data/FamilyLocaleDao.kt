/*
 * Stores and reads one cached locale per familyId in family_locale; an upsert for a known familyId
 * replaces its row.
 */
package app.talvetec.wear.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface FamilyLocaleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: FamilyLocaleEntity)

    /**
     * Null means no locale is cached for that family yet.
     */
    @Query("SELECT locale FROM family_locale WHERE familyId = :familyId")
    suspend fun locale(familyId: String): String?

    @Query("SELECT locale FROM family_locale WHERE familyId = :familyId")
    fun observe(familyId: String): Flow<String?>

    @Query("DELETE FROM family_locale")
    suspend fun deleteAll()
}
