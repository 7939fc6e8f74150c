package app.talvetec.wear.presentation

import app.talvetec.wear.domain.TodayScreen
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.sync.WatchApi

/** Fetches the wearer's today screen from the server. */
internal suspend fun fetchTodayScreen(api: WatchApi, session: WatchSession): TodayScreen =
    api.todayScreen(session.token)
