/*
 * Tests of WatchStrings: normalizing locale tags to the listed locales, right-to-left detection,
 * lookup with fallback, the formatted progress and stars lines, and mapping pairing failures to
 * messages.
 */
package app.talvetec.wear.i18n

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchStringsTest {
    @Test
    fun normalizeKeepsToTheListedLocales() {
        // The tag is trimmed, the underscore becomes a hyphen and the region is uppercased.
        // "zh-Hant-TW" is cut to "zh". An unlisted tag, a blank string or null gives "en".
        assertEquals("fa-IR", WatchStrings.normalize(" fa_ir "))
        assertEquals("zh", WatchStrings.normalize("zh-Hant-TW"))
        assertEquals("en", WatchStrings.normalize("pt-BR"))
        assertEquals("en", WatchStrings.normalize("  "))
        assertEquals("en", WatchStrings.normalize(null))
        assertTrue(WatchStrings.isRtl("ar-EG"))
        assertFalse(WatchStrings.isRtl("tr"))
    }

    @Test
    fun lookupFallsBackToEnglishThenToTheKey() {
        // Unlisted "pt" uses the English table. "FA_af" still reaches the Persian table through
        // its language part.
        assertEquals(WatchStrings.EN["pair.title"], WatchStrings.t("pt", "pair.title"))
        assertEquals(WatchStrings.FA["pair.title"], WatchStrings.t("FA_af", "pair.title"))
        // A key found in no table comes back as the key itself.
        assertEquals("no.such.key", WatchStrings.t("fa", "no.such.key", mapOf("x" to 1)))
        assertEquals("2 of 5", WatchStrings.progressLine("en", 2, 5))
        assertEquals("★ 0 · 0-day streak · best 0", WatchStrings.starsLine("en", 0, 0, 0))
        // A null middle value gives the stars.pending text instead of the numbers.
        assertEquals(WatchStrings.t("en", "stars.pending"), WatchStrings.starsLine("en", 3, null, 4))
    }

    @Test
    fun pairingErrorsMapStatusAndCode() {
        fun error(status: Int, code: String) = WatchStrings.pairingError("en", status, code)
        // A 429 gives tryLater whatever the code. A 410 gives expired only with EXPIRED_CHALLENGE
        // and unreachable otherwise. "fa-IR" uses the Persian table.
        assertEquals(WatchStrings.t("en", "pair.tryLater"), error(429, "EXPIRED_CHALLENGE"))
        assertEquals(WatchStrings.t("en", "pair.expired"), error(410, "EXPIRED_CHALLENGE"))
        assertEquals(WatchStrings.t("en", "pair.unreachable"), error(410, "NOT_FOUND"))
        assertEquals(WatchStrings.t("en", "pair.used"), error(409, "CHALLENGE_CONSUMED"))
        assertEquals(WatchStrings.t("en", "pair.invalid"), error(404, "NOT_FOUND"))
        assertEquals(WatchStrings.t("en", "pair.wrongDevice"), error(400, "VALIDATION"))
        assertEquals(WatchStrings.t("fa", "pair.used"), WatchStrings.pairingError("fa-IR", 409, "CHALLENGE_CONSUMED"))
    }
}
