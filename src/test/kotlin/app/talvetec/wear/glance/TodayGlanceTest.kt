/*
 * Robolectric tests of the tile and complication services. Each test instance starts its own stub
 * backend through TestFamily, and stop shuts it down after the test. pairAndSync redeems the
 * family's pairing code, saves the session, then runs one sync pass, so the services read synced
 * data. tileLines and complication build a service and return what it renders.
 */
package app.talvetec.wear.glance

import androidx.test.core.app.ApplicationProvider
import androidx.wear.protolayout.LayoutElementBuilders
import androidx.wear.tiles.RequestBuilders
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.TestFamily
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.sync.SyncPass
import app.talvetec.wear.sync.WatchApi
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TodayGlanceTest {
    private val app: TalveTecApp = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new instance for each test, so each test gets a new backend. pairAndSync may
     * replace it.
     */
    private var backend = TestFamily.start()

    @After
    fun stop() = backend.stop()

    private fun pairAndSync(data: JSONObject? = null) {
        // With custom data the old backend is stopped and a new one is started. start writes the
        // new base URL, so the redeem and sync calls below reach the new backend.
        data?.let { backend.stop(); backend = TestFamily.start(it) }
        app.sessionStore().save(runBlocking { WatchApi(backend.baseUrl).redeem("ABCD2345") })
        // The session must be saved before the sync pass, since it runs against whatever session
        // the app has stored.
        runBlocking { SyncPass.runOnce(app) }
    }

    private fun tileLines(): List<String> {
        val service = Robolectric.buildService(TodayGlanceTileService::class.java).create().get()
        val tile = service.onTileRequest(RequestBuilders.TileRequest()).get()
        // The tile's resource version must match the one the resources request reports.
        assertEquals(tile.resourcesVersion, service.onTileResourcesRequest(RequestBuilders.ResourcesRequest()).get().version)
        // The layout must be a Column of Text elements. Any other shape fails the test at the
        // cast.
        val column = tile.tileTimeline!!.layout as LayoutElementBuilders.Column
        return column.contents.map { (it as LayoutElementBuilders.Text).text }
    }

    private fun complication(type: ComplicationType = ComplicationType.SHORT_TEXT): Pair<String, String>? {
        val service = Robolectric.buildService(TodayComplicationService::class.java).create().get()
        // A null answer is passed through as null, meaning the service gives no data for that
        // type.
        val data = runBlocking { service.onComplicationRequest(ComplicationRequest(1, type, false)) } ?: return null
        data as ShortTextComplicationData
        return (data.text as PlainComplicationText).text.toString() to
            (data.contentDescription as PlainComplicationText).text.toString()
    }

    private fun en(key: String) = WatchStrings.t("en", key)

    @Test
    fun theTileShowsTheGlanceTheRulesGive() {
        // When unpaired the tile shows the title, then the detail twice.
        assertEquals(listOf(en("glance.unpaired"), en("glance.unpaired.detail"), en("glance.unpaired.detail")), tileLines())
        app.sessionStore().save(runBlocking { WatchApi(backend.baseUrl).redeem("ABCD2345") })
        assertEquals(en("glance.neverSynced"), tileLines().first())
        runBlocking { SyncPass.runOnce(app) }
        // The first task is Brush teeth, labelled tapToFinish, and none of the four occurrences is
        // done yet, so the progress line reads "0 of 4".
        assertEquals(listOf("Brush teeth", en("task.tapToFinish"), "0 of 4"), tileLines())
    }

    @Test
    fun aFinishedDayShowsFinishedWithItsProgress() {
        val data = TestFamily.data()
        val occurrences = data.getJSONArray("occurrences")
        (0 until occurrences.length()).forEach { occurrences.getJSONObject(it).put("status", "completed") }
        pairAndSync(data.apply { getJSONObject("family").put("locale", "de") })
        assertEquals(
            listOf(WatchStrings.t("de", "glance.finished"), WatchStrings.t("de", "glance.finished.detail"), WatchStrings.progressLine("de", 4, 4)),
            tileLines(),
        )
    }

    @Test
    fun theComplicationCountsDoneTasksInTheFamilysLocale() {
        val service = Robolectric.buildService(TodayComplicationService::class.java).create().get()
        // The preview shows "2/5" for short text, and long text gets no preview.
        assertEquals("2/5", ((service.getPreviewData(ComplicationType.SHORT_TEXT) as ShortTextComplicationData).text as PlainComplicationText).text)
        assertNull(service.getPreviewData(ComplicationType.LONG_TEXT))
        // Before any pairing the text is "—" with the English description.
        assertEquals("—" to en("complication.description"), complication())

        val data = TestFamily.data().apply { getJSONObject("family").put("locale", "fa") }
        data.getJSONArray("occurrences").getJSONObject(1).put("status", "completed")
        pairAndSync(data)
        // Only the second occurrence is completed, giving "1/4" of four tasks. The description
        // comes from the family's Persian locale, and long text again gives null.
        assertEquals("1/4" to WatchStrings.t("fa", "complication.description"), complication())
        assertNull(complication(ComplicationType.LONG_TEXT))
    }
}
