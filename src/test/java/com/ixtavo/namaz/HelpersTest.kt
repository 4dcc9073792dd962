/*
 * Unit tests for the helper objects: parsing in PrayerTimes, day caching and month prefetch in
 * ApiHelper, the age-limited hadith cache in HadithHelper, and the Friday text pool in
 * CumaShareHelper. The tests use the app context and prefs from AppTest. They seed caches by
 * writing files or calling cacheDay directly, and wrap calls in serverDown to reach the offline
 * branches.
 */
package com.ixtavo.namaz

import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HelpersTest : AppTest() {

    /**
     * Latitude to longitude pair, used as the place for every real fetch below.
     */
    private val darica = 40.7622 to 29.3776

    // ── PrayerTimes ──

    @Test fun parsingKeepsHHmmAndRejectsBadInput() {
        // The Fajr value carries a zone suffix; parsing keeps only the HH:mm part, and an absent
        // hijri field becomes an empty string.
        val p = PrayerTimes.fromJson("""{"Fajr":"05:12 (+03)","Sunrise":"06:40","Dhuhr":"12:01","Asr":"15:00","Maghrib":"17:30","Isha":"19:00"}""")!!
        assertEquals(listOf("05:12", ""), listOf(p.fajr, p.hijri))
        // minutesFor is hour * 60 + minute: 05:12 gives 312, 19:00 gives 1140.
        assertEquals(listOf(312, 1140), listOf(p.minutesFor("Fajr"), p.minutesFor("Isha")))
        // Both an unparseable stored time and an unknown key answer -1 rather than throwing.
        assertEquals(listOf(-1, -1), listOf(p.copy(asr = "--:--").minutesFor("Asr"), p.minutesFor("Imsak")))
        // JSON that lacks any of the other five times yields null.
        assertNull(PrayerTimes.fromJson("""{"Fajr":"05:12"}"""))
    }

    @Test fun hijriTextDropsLeadingZerosAndNamesTheMonth() {
        // Round-trips through toJson so fromApiData receives timings in the stored shape.
        val t = JSONObject(PrayerTimes("05:12", "06:40", "12:01", "15:00", "17:30", "19:00", "").toJson())
        // The day comes as the zero-padded string "05" and the month as a number inside an object.
        fun hijri(month: Int) = PrayerTimes.fromApiData(t, JSONObject("""{"day":"05","month":{"number":$month},"year":"1448"}""")).hijri
        assertEquals("5 Cemaziyelahir 1448", hijri(6))
        assertEquals("5 Zilhicce 1448", hijri(12))
        // A month number with no name leaves the name empty, so two spaces remain between day and
        // year.
        assertEquals("5  1448", hijri(13))
        assertEquals("", PrayerTimes.fromApiData(t, null).hijri)
    }

    // ── ApiHelper ──

    @Test fun monthPrefetchCachesTheNext30DaysAndKeepsCachedOnes() {
        val today = LocalDate.now()
        // Seeds today with recognisable fake times so the test can see whether prefetch overwrites
        // them.
        cacheDay(app, today, PrayerTimes("01:11", "02:22", "03:33", "04:44", "05:55", "06:06", ""))
        ApiHelper.prefetchUpcoming(app, darica.first, darica.second)
        (1L until 30).forEach { assertNotNull("day +$it", ApiHelper.getCachedTimings(app, today.plusDays(it))) }
        assertEquals("01:11", ApiHelper.getCachedTimings(app, today)!!.fajr)
        // Prefetch fills the cache without stamping lastUpdate; only a direct fetch does.
        assertEquals("", prefs.lastUpdate)
    }

    @Test fun dayCacheAnswersUntilClearedAndAFetchStampsTheUpdate() {
        // A real fetch for today, which should also stamp lastUpdate.
        val t = runBlocking { ApiHelper.getTimings(app, darica.first, darica.second) }!!
        assertNotEquals("", prefs.lastUpdate)
        serverDown("namaz.timesApi") {
            // Different coordinates still get the cached day, so the cache answers by date alone
            // while the server is down.
            assertEquals(t, runBlocking { ApiHelper.getTimings(app, 0.0, 0.0) })
            ApiHelper.clearCache(app)
            assertNull(runBlocking { ApiHelper.getTimings(app, darica.first, darica.second) })
        }
    }

    // ── HadithHelper ──

    private val hadithCache get() = File(app.filesDir, "hadiths_cache.json")

    /**
     * Sleeps 1.5 s after prefetch so that its cache writes have landed before the assertions read
     * the file.
     */
    private fun prefetchHadiths() {
        HadithHelper.prefetch(app)
        Thread.sleep(1500)
    }

    @Test fun hadithPrefetchFillsAWeekLongCacheThatRandomDrawsFrom() {
        prefetchHadiths()
        assertEquals(14, HadithHelper.getCachedAll(app).size)
        assertTrue(HadithHelper.getRandom(app)!!.text.startsWith("Örnek veri"))
        // A fresh one-entry cache must survive the next prefetch unchanged.
        hadithCache.writeText("""[{"text":"taze","source":"s"}]""")
        prefetchHadiths()
        assertEquals(listOf("taze"), HadithHelper.getCachedAll(app).map { it.text })
        // Ages the file by 8 days (691,200,000 ms), past a week, so the next prefetch replaces it
        // with the full 14.
        hadithCache.setLastModified(hadithCache.lastModified() - 8L * 24 * 60 * 60 * 1000)
        prefetchHadiths()
        assertEquals(14, HadithHelper.getCachedAll(app).size)
    }

    @Test fun withoutACacheHadithsComeFromTheBundledFile() {
        // With the server down, prefetch writes no cache file, and reads fall back to the 5
        // bundled hadiths.
        serverDown("namaz.hadithApi") { prefetchHadiths() }
        assertTrue(!hadithCache.exists())
        assertEquals(5, HadithHelper.getCachedAll(app).size)
        // A cache whose only entry lacks text must still give getRandom a hadith that has a
        // source.
        hadithCache.writeText("""[{"source":"no text"}]""")
        assertTrue(HadithHelper.getRandom(app)!!.source.isNotEmpty())
    }

    // ── CumaShareHelper ──

    @Test fun fridayPoolAndFetchDropRepeatsByTheirFirst40Characters() {
        // The fetched entry below repeats this text's first 40 characters and then differs, so the
        // pool must treat it as a repeat.
        val builtin = "Günlerin en hayırlısı Cuma günüdür. Hz. Âdem o gün yaratıldı"
        File(app.filesDir, "cuma_content_fetched.json").writeText(
            """[{"text":"$builtin, başka son."},{"text":"Yeni bir Cuma metni"}]""")
        // Only the second fetched entry adds to the pool.
        assertEquals(21, CumaShareHelper.getCount(app))
        // Entries A and B first differ after their 40th character, so they count as one; the third
        // does not mention Cuma.
        hadithCache.writeText("""[{"text":"Cuma ile ilgili aynı başlangıçlı uzun bir metin A"},
            {"text":"Cuma ile ilgili aynı başlangıçlı uzun bir metin B"},{"text":"başka bir konu"}]""")
        assertEquals(4, CumaShareHelper.fetchAndCache(app))
        assertEquals(24, CumaShareHelper.getCount(app))
    }
}
