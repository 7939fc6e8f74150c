/*
 * Defines the Room database over the tasks, outbox and family_locale tables at schema version 3,
 * plus the migrations that bring version 1 and version 2 files up to it. Room implements each
 * abstract getter, and each getter returns the DAO for one table.
 */
package app.talvetec.wear.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [TaskEntity::class, OutboxEntity::class, FamilyLocaleEntity::class],
    version = 3,
    exportSchema = false,
)
abstract class TalveTecDatabase : RoomDatabase() {
    abstract fun tasks(): TaskDao
    abstract fun outbox(): OutboxDao
    abstract fun familyLocale(): FamilyLocaleDao

    companion object {
        /** Adds the family and child columns to tasks and the status column to outbox. */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing task rows get an empty family and child id, so TaskDao's per-child
                // queries won't match them for any non-empty id until the rows are rewritten.
                db.execSQL("ALTER TABLE tasks ADD COLUMN familyId TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE tasks ADD COLUMN childId TEXT NOT NULL DEFAULT ''")
                // Queued operations that already exist start in the 'pending' status.
                db.execSQL("ALTER TABLE outbox ADD COLUMN status TEXT NOT NULL DEFAULT 'pending'")
            }
        }

        /** Adds the family_locale table. */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """CREATE TABLE IF NOT EXISTS family_locale (
    familyId TEXT NOT NULL PRIMARY KEY,
    locale TEXT NOT NULL,
    updatedAt INTEGER NOT NULL
)""",
                )
            }
        }
    }
}
