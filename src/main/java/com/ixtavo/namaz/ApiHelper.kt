/*
 * Fetches daily prayer timings from a timings server and keeps each day's timings and hijri date
 * as one JSON file in the app cache directory. getTimings serves a cached day when its file exists
 * and otherwise requests that single day. prefetchUpcoming fills missing days one whole month per
 * request. Both fetch paths write through saveCache, so loadCache and getCachedTimings read one
 * shared format back. Network and parse failures are caught and become null or a silent return.
 * geocode turns a district and city into coordinates through a separate search server.
 */
package com.ixtavo.namaz

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONObject

object ApiHelper {
    // Each server's address is a setting (JVM system property), read where it is used.
    private val BASE get() = System.getProperty("namaz.timesApi", "https://api.aladhan.com/v1")
    /**
     * The same method value is sent on both the daily and the monthly request.
     */
    private const val METHOD = 13
    /**
     * Two-digit day, two-digit month and four-digit year joined by hyphens; used both in the daily
     * URL path and as the cache file name.
     */
    private val FMT = DateTimeFormatter.ofPattern("dd-MM-yyyy")

    // ── Namaz vakitleri (günlük) ─────────────────────────────────────────────

    suspend fun getTimings(ctx: Context, lat: Double, lon: Double, date: LocalDate = LocalDate.now()): PrayerTimes? {
        // The cache is keyed by date alone, so a cached day is returned whatever lat and lon are
        // passed; wherever the place changes, the cache is cleared.
        loadCache(ctx, date)?.let { return it }
        // On a cache miss, fetchDay saves the day and updates lastUpdate; it gives null on any
        // network or parse failure.
        return fetchDay(ctx, lat, lon, date)
    }

    /**
     * Önümüzdeki N gün içinde önbellekte eksik günü olan ayların takvimini
     * ay ay çeker; çağıranın iş parçacığında çalışır, tüm aylar çekilince döner.
     */
    fun prefetchUpcoming(ctx: Context, lat: Double, lon: Double, days: Int = 30) {
        val today = LocalDate.now()
        // A set, so a month is requested once however many of its days are missing; a window that
        // crosses a month end can yield two months.
        val needed = mutableSetOf<Pair<Int, Int>>()
        for (i in 0 until days) {
            val d = today.plusDays(i.toLong())
            if (!cacheFile(ctx, d).exists()) needed += (d.year to d.monthValue)
        }
        // Runs on the caller's thread, one request per month in turn; fetchMonth catches its own
        // errors, so a failing month does not stop the others.
        for ((y, m) in needed) fetchMonth(ctx, lat, lon, y, m)
    }

    // İl + ilçe adından koordinat bul (Nominatim)
    fun geocode(city: String, district: String): Pair<Double, Double>? {
        return try {
            // The query is "district, city, Türkiye", URL-encoded as UTF-8.
            val q = URLEncoder.encode("$district, $city, Türkiye", "UTF-8")
            val url = System.getProperty("namaz.geocodeApi", "https://nominatim.openstreetmap.org") +
                      "/search?q=$q&format=json&limit=1"
            // The search answers with a top-level JSON array, so it is wrapped as the value of key
            // "r" to parse it with JSONObject; limit=1 keeps only the best match.
            val arr = JSONObject("""{"r":${get(url)}}""").optJSONArray("r")
            // An empty result gives null; a missing or bad lat or lon throws and is caught as
            // null.
            if (arr == null || arr.length() == 0) null
            else arr.getJSONObject(0).let { it.getDouble("lat") to it.getDouble("lon") }
        } catch (_: Exception) { null }
    }

    /**
     * Reads only the cache and never goes to the network; null when the day has no file or the
     * file cannot be parsed.
     */
    fun getCachedTimings(ctx: Context, date: LocalDate): PrayerTimes? = loadCache(ctx, date)

    /** Önbellekteki tüm takvim dosyalarını sil. */
    fun clearCache(ctx: Context) {
        // Only .json files are deleted, and failed deletions are ignored.
        cacheDir(ctx).listFiles()?.forEach { if (it.extension == "json") it.delete() }
    }

    // ── Dosya önbelleği ──────────────────────────────────────────────────────

    private fun cacheDir(ctx: Context): File =
        File(ctx.cacheDir, "namaz").apply { mkdirs() }

    private fun cacheFile(ctx: Context, date: LocalDate): File =
        File(cacheDir(ctx), date.format(FMT) + ".json")

    private fun loadCache(ctx: Context, date: LocalDate): PrayerTimes? {
        return try {
            val f = cacheFile(ctx, date)
            // A file that exists but is corrupt throws below and yields null, so getTimings then
            // fetches that day again.
            if (!f.exists()) return null
            val o = JSONObject(f.readText())
            PrayerTimes.fromApiData(o.getJSONObject("timings"), o.optJSONObject("hijri"))
        } catch (_: Exception) { null }
    }

    /**
     * Replaces the whole file and leaves out the "hijri" key when it is null; write errors
     * propagate to the try block in fetchDay or fetchMonth.
     */
    private fun saveCache(ctx: Context, date: LocalDate, timings: JSONObject, hijri: JSONObject?) {
        cacheFile(ctx, date).writeText(JSONObject().apply {
            put("timings", timings)
            if (hijri != null) put("hijri", hijri)
        }.toString())
    }

    // ── HTTP ─────────────────────────────────────────────────────────────────

    private fun fetchDay(ctx: Context, lat: Double, lon: Double, date: LocalDate): PrayerTimes? {
        return try {
            val url = "$BASE/timings/${date.format(FMT)}?latitude=$lat&longitude=$lon&method=$METHOD"
            val data = JSONObject(get(url)).getJSONObject("data")
            val timings = data.getJSONObject("timings")
            // The hijri block sits under data.date and may be absent.
            val hijri   = data.getJSONObject("date").optJSONObject("hijri")
            saveCache(ctx, date, timings, hijri)
            // Set only after the save succeeded, as an ISO local date-time string.
            Prefs.get(ctx).lastUpdate = LocalDateTime.now().toString()
            PrayerTimes.fromApiData(timings, hijri)
        } catch (_: Exception) { null }
    }

    /** Bir ayın tüm günlerini tek istekle çek; önbellekte olmayan günleri kaydet. */
    private fun fetchMonth(ctx: Context, lat: Double, lon: Double, year: Int, month: Int) {
        try {
            // The month is padded to two digits, e.g. 3 becomes "03".
            val url = "$BASE/calendar/$year/${month.toString().padStart(2, '0')}" +
                      "?latitude=$lat&longitude=$lon&method=$METHOD"
            val arr = JSONObject(get(url)).getJSONArray("data")
            for (i in 0 until arr.length()) {
                val entry = arr.getJSONObject(i)
                // date.gregorian.date biçimi: gg-aa-yyyy
                val g = entry.getJSONObject("date").getJSONObject("gregorian").getString("date").split("-")
                if (g.size < 3) continue
                // A non-numeric part or an impossible date throws to the outer catch, which ends
                // processing of the remaining entries; days saved before that stay cached.
                val d = LocalDate.of(g[2].toInt(), g[1].toInt(), g[0].toInt())
                // Days that already have a file are not overwritten.
                if (cacheFile(ctx, d).exists()) continue
                saveCache(ctx, d, entry.getJSONObject("timings"), entry.getJSONObject("date").optJSONObject("hijri"))
            }
        } catch (_: Exception) { }
    }

    /**
     * Throws on connection failure, a timeout (15 s connect, 20 s read) or an HTTP error status
     * when the body is read; the connection is disconnected in every case.
     */
    private fun get(url: String): String {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            setRequestProperty("User-Agent", "namaz-vakti/2.0")
            connectTimeout = 15_000; readTimeout = 20_000
        }
        try {
            return conn.inputStream.bufferedReader().readText()
        } finally {
            conn.disconnect()
        }
    }
}
