/*
 * Keeps the watch enrolment and its today-snapshot bookkeeping in EncryptedSharedPreferences, with
 * keys encrypted by AES256-SIV and values by AES256-GCM. Each save or clear raises an enrolment
 * generation counter, and the snapshot provenance is stored next to the identity it was recorded
 * against. Readers rebuild the session and the provenance field by field and return null when a
 * required part is missing or blank. Mutations go through WatchRules, which compares the caller's
 * expected generation and session with the current ones; the store writes only a returned new
 * state. Instance locking keeps reads and writes across several keys consistent.
 */
package app.talvetec.wear.security

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSnapshotProvenance
import app.talvetec.wear.domain.applyTodaySyncMutation
import app.talvetec.wear.domain.committedSnapshotProvenance
import app.talvetec.wear.domain.effectiveSnapshotProvenance

class DeviceCredentialStore(context: Context) : WatchSessionStore {
    private val master = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    private val prefs = EncryptedSharedPreferences.create(
        context,
        "talvetec.device",
        master,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * Stores the identity and raises the generation in one commit, for example from 3 to 4. It
     * drops the old snapshot provenance so that it is not credited to the new enrolment.
     */
    @Synchronized
    override fun save(session: WatchSession) {
        prefs.edit()
            .putString(KEY_TOKEN, session.token)
            .putString(KEY_FAMILY, session.familyId)
            .putString(KEY_CHILD, session.childId)
            .putString(KEY_DEVICE, session.deviceId)
            .putString(KEY_NAME, session.displayName)
            .putInt(KEY_GEN, prefs.getInt(KEY_GEN, 0) + 1)
            // A fresh enrolment starts with no today-snapshot yet.
            .putBoolean(KEY_TODAY_SYNC_FAILED, false)
            .remove(KEY_TODAY_SNAPSHOT_AT)
            .remove(KEY_SNAP_FAMILY)
            .remove(KEY_SNAP_CHILD)
            .remove(KEY_SNAP_DEVICE)
            .remove(KEY_SNAP_GEN)
            .commit()
    }

    /**
     * Reads 0 before any save or clear. The count survives clear because clear writes it back.
     */
    @Synchronized
    override fun generation(): Int = prefs.getInt(KEY_GEN, 0)

    /**
     * Returns null unless token, family, child and device are all present. A missing display name
     * falls back to Friend.
     */
    @Synchronized
    override fun session(): WatchSession? {
        val token = prefs.getString(KEY_TOKEN, null) ?: return null
        val family = prefs.getString(KEY_FAMILY, null) ?: return null
        val child = prefs.getString(KEY_CHILD, null) ?: return null
        val device = prefs.getString(KEY_DEVICE, null) ?: return null
        // Only the three ids must be non-blank; a blank token is still accepted.
        if (family.isBlank() || child.isBlank() || device.isBlank()) {
            return null
        }
        return WatchSession(
            token,
            family,
            child,
            device,
            prefs.getString(KEY_NAME, "Friend") ?: "Friend",
        )
    }

    /**
     * This method is not annotated, but session() takes the lock itself.
     */
    override fun token(): String? = session()?.token

    @Synchronized
    override fun clear() {
        // The editor applies clear before the puts, so the rewritten counter survives the wipe.
        // For example, 4 becomes 5, and any generation captured before the clear no longer
        // matches.
        prefs.edit().clear().putInt(KEY_GEN, prefs.getInt(KEY_GEN, 0) + 1).commit()
    }

    @Synchronized
    override fun snapshotProvenance(): WatchSnapshotProvenance? {
        // A missing snapshot generation reads as -1, a missing time as 0 and a missing failure
        // flag as false.
        val family = prefs.getString(KEY_SNAP_FAMILY, null) ?: return null
        val child = prefs.getString(KEY_SNAP_CHILD, null) ?: return null
        val device = prefs.getString(KEY_SNAP_DEVICE, null) ?: return null
        if (family.isBlank() || child.isBlank() || device.isBlank()) return null
        return WatchSnapshotProvenance(
            familyId = family,
            childId = child,
            deviceId = device,
            generation = prefs.getInt(KEY_SNAP_GEN, -1),
            lastSuccessfulSnapshotAtMs = prefs.getLong(KEY_TODAY_SNAPSHOT_AT, 0L),
            lastTodaySyncFailed = prefs.getBoolean(KEY_TODAY_SYNC_FAILED, false),
        )
    }

    /**
     * This flag, and the values at the two readers below, come from WatchRules combining the
     * current session, generation and stored provenance, not from the raw stored flag.
     */
    @Synchronized
    override fun lastTodaySyncFailed(): Boolean =
        WatchRules.effectiveSnapshotProvenance(session(), generation(), snapshotProvenance()).lastTodaySyncFailed

    override fun markTodaySync(expectedGeneration: Int, expectedSession: WatchSession, failed: Boolean): Boolean {
        // The check and the write share one lock, so a save or clear cannot slip between them. A
        // null result writes nothing and returns false.
        synchronized(this) {
            val next = WatchRules.applyTodaySyncMutation(
                expectedGeneration,
                expectedSession,
                generation(),
                session(),
                snapshotProvenance(),
                failed,
            ) ?: return false
            return persistProvenance(next)
        }
    }

    @Synchronized
    override fun lastSuccessfulTodaySnapshotAtMs(): Long =
        WatchRules.effectiveSnapshotProvenance(session(), generation(), snapshotProvenance())
            .lastSuccessfulSnapshotAtMs

    @Synchronized
    override fun hasSuccessfulTodaySnapshot(): Boolean =
        WatchRules.effectiveSnapshotProvenance(session(), generation(), snapshotProvenance()).hasSuccessfulSnapshot

    override fun markTodaySnapshotCommitted(expectedGeneration: Int, expectedSession: WatchSession, atMs: Long): Boolean {
        synchronized(this) {
            // Returns false when no committed state is produced; otherwise it returns the commit
            // result.
            val next = WatchRules.committedSnapshotProvenance(
                expectedGeneration,
                expectedSession,
                generation(),
                session(),
                atMs,
            ) ?: return false
            return persistProvenance(next)
        }
    }

    /**
     * Writes all six provenance fields in one commit. Both callers already hold the lock.
     */
    private fun persistProvenance(state: WatchSnapshotProvenance): Boolean = prefs.edit()
        .putString(KEY_SNAP_FAMILY, state.familyId)
        .putString(KEY_SNAP_CHILD, state.childId)
        .putString(KEY_SNAP_DEVICE, state.deviceId)
        .putInt(KEY_SNAP_GEN, state.generation)
        .putLong(KEY_TODAY_SNAPSHOT_AT, state.lastSuccessfulSnapshotAtMs)
        .putBoolean(KEY_TODAY_SYNC_FAILED, state.lastTodaySyncFailed)
        .commit()

    /**
     * Renaming a key orphans values already stored under the old name.
     */
    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_FAMILY = "familyId"
        private const val KEY_CHILD = "childId"
        private const val KEY_DEVICE = "deviceId"
        private const val KEY_NAME = "displayName"
        private const val KEY_GEN = "enrollmentGeneration"
        private const val KEY_TODAY_SYNC_FAILED = "todaySyncFailed"
        private const val KEY_TODAY_SNAPSHOT_AT = "todaySnapshotAtMs"
        private const val KEY_SNAP_FAMILY = "todaySnapshotFamilyId"
        private const val KEY_SNAP_CHILD = "todaySnapshotChildId"
        private const val KEY_SNAP_DEVICE = "todaySnapshotDeviceId"
        private const val KEY_SNAP_GEN = "todaySnapshotGeneration"
    }
}
