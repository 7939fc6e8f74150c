/*
 * Tests that the database migrations keep existing rows. oldDatabase writes a version 1 or version
 * 2 schema by hand into the app's database file, with one task and one outbox row.
 * assertUpgradeKeepsRows then opens that file through app.createDatabase, which must upgrade it.
 * It checks that both rows can be read through the DAOs, that the family locale table works, and
 * that the reported version is 3.
 */
package app.talvetec.wear.data

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.talvetec.wear.TalveTecApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseUpgradeTest {
    private val app: TalveTecApp = ApplicationProvider.getApplicationContext()

    /** A database of [version] with the columns that the migrations imply, one row in each table. */
    private fun oldDatabase(version: Int) {
        // Deleting the file means each test starts from its own handwritten schema. mkdirs ensures
        // the databases directory exists.
        val file = app.getDatabasePath(TalveTecApp.DATABASE_NAME).apply { parentFile!!.mkdirs(); delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val family = if (version >= 2) "familyId TEXT NOT NULL DEFAULT '', childId TEXT NOT NULL DEFAULT ''," else ""
            val status = if (version >= 2) "status TEXT NOT NULL DEFAULT 'pending'," else ""
            db.execSQL(
                "CREATE TABLE tasks (occurrenceId TEXT NOT NULL PRIMARY KEY, $family title TEXT NOT NULL, " +
                    "emoji TEXT NOT NULL, starValue INTEGER NOT NULL, status TEXT NOT NULL, " +
                    "requirePhotoProof INTEGER NOT NULL, routineTitle TEXT, cachedAt INTEGER NOT NULL)",
            )
            db.execSQL(
                "CREATE TABLE outbox (operationId TEXT NOT NULL PRIMARY KEY, deviceId TEXT NOT NULL, " +
                    "familyId TEXT NOT NULL, childId TEXT NOT NULL, operationType TEXT NOT NULL, objectId TEXT NOT NULL, " +
                    "createdAt TEXT NOT NULL, payloadVersion INTEGER NOT NULL, retryCount INTEGER NOT NULL, " +
                    "lastError TEXT, $status payloadJson TEXT NOT NULL)",
            )
            db.execSQL("INSERT INTO tasks (occurrenceId, title, emoji, starValue, status, requirePhotoProof, cachedAt) VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("occ-1", "Brush teeth", "🪥", 2, "eligible", 0, 5))
            db.execSQL("INSERT INTO outbox (operationId, deviceId, familyId, childId, operationType, objectId, createdAt, payloadVersion, retryCount, payloadJson) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arrayOf("op-1", "dev", "fam", "child", "task_complete", "occ-1", "t", 1, 0, "{}"))
            // Setting the SQLite version here is what makes the open helper treat this file as old
            // and run the migrations from this version.
            db.version = version
        }
    }

    private fun assertUpgradeKeepsRows(version: Int) = runBlocking {
        oldDatabase(version)
        val db = app.createDatabase()
        try {
            // The task row was inserted without family or child ids, yet it is found under empty
            // ids. For both versions, the upgraded row therefore carries empty strings in those
            // columns.
            assertEquals(listOf("Brush teeth"), db.tasks().forChild("", "").map { it.title })
            // The outbox row never had a status set, so it must count as pending after the upgrade
            // to be returned here.
            assertEquals(listOf("op-1"), db.outbox().pending("fam", "child", "dev").map { it.operationId })
            // The family locale table must exist after upgrading from either version, so a row can
            // be written and read back.
            db.familyLocale().upsert(FamilyLocaleEntity("fam", "fa", 1))
            assertEquals("fa", db.familyLocale().locale("fam"))
            // Whatever version the file started at, it ends at version 3.
            assertEquals(3, db.openHelper.readableDatabase.version)
        } finally {
            db.close()
        }
    }

    @Test
    fun versionOneOpensAsThreeWithItsRows() = assertUpgradeKeepsRows(1)

    @Test
    fun versionTwoOpensAsThreeWithItsRows() = assertUpgradeKeepsRows(2)
}
