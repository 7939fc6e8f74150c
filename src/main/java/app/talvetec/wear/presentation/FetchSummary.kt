package app.talvetec.wear.presentation

import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSummary
import app.talvetec.wear.sync.WatchApi

/** Fetches the summary for the wearer's child from the server. */
internal suspend fun fetchSummary(api: WatchApi, session: WatchSession): WatchSummary =
    api.summary(session.token, session.childId)
