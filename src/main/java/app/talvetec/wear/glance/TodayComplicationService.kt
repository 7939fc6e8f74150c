package app.talvetec.wear.glance

import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService

import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.data.RememberFamilyLocale
import app.talvetec.wear.data.toWatchTask
import app.talvetec.wear.domain.WatchScreen
import app.talvetec.wear.i18n.WatchStrings

/**
 * Today complication: the Today summary on a watch face, the [TodayGlanceTileRenderer] sibling.
 * It carries only derived summary text ([WatchScreen.complicationText] — counts, never task titles),
 * answers only SHORT_TEXT requests, and shows a zero-count placeholder when signed out.
 */
class TodayComplicationService : SuspendingComplicationDataSourceService() {

    /** Placeholder shown by the watch-face chooser; fixed summary shape, no storage access. */
    override fun getPreviewData(type: ComplicationType): ComplicationData? =
        if (type == ComplicationType.SHORT_TEXT) shortText("2/5", locale = null) else null

    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData? {
        // Any type other than SHORT_TEXT gets no data, the same as the preview, so the face never
        // receives another format.
        if (request.complicationType != ComplicationType.SHORT_TEXT) return null
        val app = application as TalveTecApp
        // Signed out: a zero-count summary with no locale, returned before any database read.
        val session = app.sessionStore().session()
            ?: return shortText(WatchScreen.complicationText(0, 0), null)
        // Null when the family locale is unknown. The same value localizes both the visible text
        // and its description, so the two match.
        val locale = RememberFamilyLocale.known(app.database, session.familyId)
        val tasks = app.database.tasks().forChild(session.familyId, session.childId)
            .map { it.toWatchTask() }
        // Only counts leave this method; task titles are never placed in the complication.
        val (done, total) = WatchScreen.progressCounts(tasks)
        return shortText(WatchScreen.complicationText(done, total, locale), locale)
    }

    private fun shortText(text: String, locale: String?): ComplicationData =
        ShortTextComplicationData.Builder(
            text = PlainComplicationText.Builder(text).build(),
            contentDescription = PlainComplicationText.Builder(
                WatchStrings.complicationDescription(locale),
            ).build(),
        ).build()
}
