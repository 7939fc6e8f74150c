package app.talvetec.wear.presentation

import app.talvetec.wear.data.RememberFamilyLocale
import app.talvetec.wear.data.TalveTecDatabase
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSnapshot

/**
 * Hands the locale a snapshot carried to RememberFamilyLocale for the wearer's family and returns
 * the locale it settles on.
 */
internal suspend fun learnFamilyLocale(database: TalveTecDatabase, session: WatchSession, snapshot: WatchSnapshot): String? =
    RememberFamilyLocale.learn(database, session.familyId, snapshot.locale, System.currentTimeMillis())
