package app.talvetec.wear.data

import app.talvetec.wear.domain.WatchRules

object RememberFamilyLocale {
    /**
     * Works out the family's locale from the stored one and [fromSnapshot], and
     * stores it when it differs from what is already stored.
     */
    suspend fun learn(
        db: TalveTecDatabase,
        familyId: String,
        fromSnapshot: String?,
        atMs: Long,
    ): String? {
        val dao = db.familyLocale()
        val current = dao.locale(familyId)
        val remembered = WatchRules.rememberedLocale(current, fromSnapshot)
        // Writes only when the result is non-null and new, so a null result never clears a stored
        // locale and an unchanged locale keeps its old timestamp.
        if (remembered != null && remembered != current) {
            db.familyLocale().upsert(FamilyLocaleEntity(familyId, remembered, atMs))
        }
        return remembered
    }

    /** The stored locale for the family, or null if none is known. */
    suspend fun known(db: TalveTecDatabase, familyId: String): String? =
        db.familyLocale().locale(familyId)
}
