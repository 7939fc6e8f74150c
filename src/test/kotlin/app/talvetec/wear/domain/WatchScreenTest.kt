/*
 * Tests of WatchScreen's helpers, each on a small input built in the test. visibleNotes, unreadIds
 * and noteLabel handle the notes list. routineBaseline and routineChanged compare routines against
 * a baseline, and modeLine builds the "Now" line. The parse functions turn summary, snapshot and
 * today-screen JSON into typed values, trimming, dropping or defaulting fields that are missing or
 * blank.
 */
package app.talvetec.wear.domain

import app.talvetec.wear.i18n.WatchStrings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchScreenTest {
    private fun note(id: String, delivered: String?, read: String? = null) = WatchNote(id, "text $id", delivered, read)

    /**
     * Each pair gives an occurrence id and its routine. Every other field is fixed, with mode
     * "free" and source "manual".
     */
    private fun screen(vararg routines: Pair<String, String?>) = TodayScreen(
        routines.map { (id, routine) -> TodayTaskView(id, "t", "⭐", 1, "eligible", false, routine) },
        "free",
        "manual",
        null,
    )

    @Test
    fun visibleNotesAndUnreadIds() {
        // Eight notes in all: one read, one undelivered, two delivered but unread, and four read
        // later.
        val notes = listOf(
            note("old-read", "2026-12-01", "2026-12-02"),
            note("undelivered", null),
            note("old-unread", "2026-12-03"),
            note("new-unread", "2026-12-05"),
        ) + (1..4).map { note("read-$it", "2026-12-1$it", "2026-12-15") }
        // The undelivered note is dropped. Unread notes come first, latest delivery first, then
        // read notes latest first, and the list stops at five. That leaves out "old-read" and
        // "read-1".
        assertEquals(
            listOf("new-unread", "old-unread", "read-4", "read-3", "read-2"),
            WatchScreen.visibleNotes(notes).map { it.id },
        )
        // Only delivered, unread notes count, minus ids in the given set, so "new-unread" is
        // excluded.
        assertEquals(listOf("old-unread"), WatchScreen.unreadIds(notes, setOf("new-unread")))
        // A note whose id is in the set is labelled seen, otherwise new.
        assertEquals(WatchStrings.t("en", "notes.seen"), WatchScreen.noteLabel(note("x", "d"), setOf("x"), "en"))
        assertEquals(WatchStrings.t("en", "notes.new"), WatchScreen.noteLabel(note("x", "d"), emptySet(), "en"))
    }

    @Test
    fun routineChangesCountOnlyForKnownOccurrences() {
        val shown = screen("a" to "Morning", "b" to null)
        // With an empty baseline nothing is known yet, so even a routine that differs is not
        // reported.
        assertFalse(WatchScreen.routineChanged(emptyMap(), screen("a" to "Evening")))
        // Routines are compared after trimming, and a blank routine counts as no routine. The
        // occurrence "c" is not in the baseline, so it is ignored.
        assertFalse(WatchScreen.routineChanged(WatchScreen.routineBaseline(shown, emptyMap()), screen("a" to " Morning ", "b" to " ", "c" to "New")))
        // "b" had no routine, so gaining "Evening" is a change.
        assertTrue(WatchScreen.routineChanged(WatchScreen.routineBaseline(shown, emptyMap()), screen("b" to "Evening")))
        // With no screen, the baseline is the given map. "a" losing its Morning routine then
        // counts as a change.
        assertTrue(WatchScreen.routineChanged(WatchScreen.routineBaseline(null, mapOf("a" to "Morning")), screen("a" to null)))
    }

    @Test
    fun modeLineNamesCustomAndBuiltInModes() {
        val custom = TodayScreen(emptyList(), "custom", "custom", "cm-1")
        // A custom mode takes its display name from the map and gets the "Now: " prefix. Without a
        // name it falls back to the now.special text. A built-in mode gets a fixed phrase. Called
        // without a locale, modeLine gives the English text.
        assertEquals("Now: 📚 Homework club", WatchScreen.modeLine(custom, mapOf("cm-1" to "📚 Homework club"), "en"))
        assertEquals(WatchStrings.t("en", "now.special"), WatchScreen.modeLine(custom, emptyMap(), "en"))
        assertEquals("Now: homework time", WatchScreen.modeLine(TodayScreen(emptyList(), "homework", "manual", null)))
        assertEquals(WatchStrings.t("en", "now.syncing"), WatchScreen.modeLine(null))
    }

    @Test
    fun parseSummaryFiltersBadgesAndChallengesAndFallsBackForStreaks() {
        val summary = WatchScreen.parseSummary(
            JSONObject(
                """{"totals": {"available": 4}, "streak": 6,
                "badges": [{"id": " b1 ", "title": " Star ", "earnedOn": " "}, {"id": "", "title": "x"}, {"id": "b3", "title": " "}],
                "challenges": [{"challengeId": "c1", "title": "Run", "current": -2, "target": 3},
                  {"challengeId": "c2", "title": "Zero", "target": 0}, {"title": "No id", "target": 2}]}""",
            ),
        )
        // Id and title are trimmed and a blank earnedOn becomes null. Badges with a blank id or a
        // blank title are dropped. The last field is false because isNew is absent.
        assertEquals(listOf(WatchBadge("b1", "Star", null, false)), summary.badges)
        // A current of -2 is raised to 0 and the missing emoji becomes "". A challenge with target
        // 0, or with no challengeId, is dropped.
        assertEquals(listOf(WatchChallenge("c1", "Run", "", 0, 3, false)), summary.challenges)
        // A missing earned count gives 0. With no streaks object, longest falls back to the
        // top-level streak of 6.
        assertEquals(listOf(4, 0, 6, 6), listOf(summary.available, summary.earned, summary.streak, summary.longest))
        // A streaks object overrides the top-level streak: current 2 and longest 9 win over 6.
        val streaks = WatchScreen.parseSummary(JSONObject("""{"streak": 6, "streaks": {"current": 2, "longest": 9}}"""))
        assertEquals(2 to 9, streaks.streak to streaks.longest)
    }

    @Test
    fun parseSnapshotDropsArchivedAndNullEntries() {
        val snapshot = WatchScreen.parseSnapshot(
            JSONObject(
                """{"snapshot": {"family": {"locale": " ", "customModes": [{"id": "m1", "name": "Camp", "archivedAt": null},
                  {"id": "m2", "name": "Old", "archivedAt": "2026-01-01"}]},
                "messages": [{"id": "n1", "text": "Hi", "deliveredAt": "", "readAt": null}, {"id": "n2", "deliveredAt": null}],
                "rewards": [{"id": "r1", "title": "Park", "pictureRef": "p.png", "archivedAt": null},
                  {"id": "r2", "pictureRef": "q.png", "archivedAt": "2026-01-01"}, {"id": "r3", "pictureRef": null},
                  {"id": "", "pictureRef": "s.png"}]}}""",
            ),
        )
        // Modes with a non-null archivedAt are left out of the names.
        assertEquals(mapOf("m1" to "Camp"), snapshot.customModeNames)
        // A blank locale is read as null.
        assertNull(snapshot.locale)
        // An empty deliveredAt becomes null and a missing text becomes "".
        assertEquals(listOf(WatchNote("n1", "Hi", null, null), WatchNote("n2", "", null, null)), snapshot.notes)
        // Only "r1" is kept. "r2" is archived, "r3" has no picture, and the fourth has an empty
        // id.
        assertEquals(listOf(WatchRewardPicture("r1", "Park", "p.png")), snapshot.rewardPictures)
        // A family with no locale set sends JSON null, which must not replace the remembered locale.
        assertNull(WatchScreen.parseSnapshot(JSONObject("""{"snapshot": {"family": {"locale": null}}}""")).locale)
    }

    @Test
    fun parseTodayScreenDefaults() {
        // The view given as 7 is not an object and is skipped. A blank customModeId becomes null.
        // Missing fields default to an empty title and status, a star emoji, no photo proof and no
        // routine, and the screen to mode "free" and source "manual".
        val screen = WatchScreen.parseTodayScreen(
            JSONObject("""{"customModeId": " ", "views": [{"occurrence": {"id": "o1"}, "definition": {"starValue": 4}}, 7]}"""),
        )
        assertEquals(TodayScreen(listOf(TodayTaskView("o1", "", "⭐", 4, "", false, null)), "free", "manual", null), screen)
    }
}
