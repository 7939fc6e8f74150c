package app.talvetec.wear.data

import androidx.room.Entity
import androidx.room.PrimaryKey

// Cached locale of a family.
@Entity(tableName = "family_locale")
data class FamilyLocaleEntity(
    @PrimaryKey val familyId: String,
    val locale: String,
    val updatedAt: Long,
)
