package app.talvetec.wear.presentation

import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSnapshot
import app.talvetec.wear.sync.WatchApi

/** Fetches the wearer's watch snapshot from the server. */
internal suspend fun fetchSnapshot(api: WatchApi, session: WatchSession): WatchSnapshot =
    api.snapshot(session.token)
