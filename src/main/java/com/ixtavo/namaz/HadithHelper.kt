/*
 * Supplies hadiths from a JSON list in app files storage, with a bundled raw resource used
 * whenever that list is missing, empty or unreadable. prefetch refreshes the list from a hadith
 * server on a background thread, at most once per week as judged by the file's modification time.
 * It reads up to five pages of 100 and writes the list only when at least 10 hadiths arrived.
 * getRandom and getCachedAll only read, so they never wait on the network. Failures give an empty
 * list or null rather than an exception.
 */
package com.ixtavo.namaz

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

object HadithHelper {

    /**
     * source is an empty string when the entry has no attribution.
     */
    data class Hadith(val text: String, val source: String)

    // The hadith server's address is a setting (JVM system property), read where it is used.
    val API_BASE get() = System.getProperty("namaz.hadithApi", "https://hadeethenc.com/api/v1")
    /**
     * The %d receives the page number; per_page=100 matches the full-page check in prefetch.
     */
    private val API get() = "$API_BASE/hadeeths/list/?language=tr&page=%d&per_page=100"
    private const val CACHE_FILE = "hadiths_cache.json"
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private const val WEEK_MS = 7L * 24 * 60 * 60 * 1000

    // ── Public ───────────────────────────────────────────────────────────────

    fun getRandom(ctx: Context): Hadith? {
        // randomOrNull gives null only when both the cache and the bundled list are empty.
        val list = loadCache(ctx).ifEmpty { loadFallback(ctx) }
        return list.randomOrNull()
    }

    fun getCachedAll(ctx: Context): List<Hadith> {
        return loadCache(ctx).ifEmpty { loadFallback(ctx) }
    }

    fun prefetch(ctx: Context) {
        if (isCacheFresh(ctx)) return
        // prefetch returns at once; reads made before this thread finishes still see the old cache
        // or the fallback.
        Thread {
            val result = mutableListOf<Hadith>()
            // At most 5 pages, so at most 500 hadiths; a failed page ends the loop, and a page
            // with fewer than 100 entries is taken as the last.
            for (page in 1..5) {
                val batch = fetchPage(page) ?: break
                result.addAll(batch)
                if (batch.size < 100) break
            }
            // With fewer than 10 results the old file and its timestamp stay, so the next prefetch
            // tries again.
            if (result.size >= 10) saveCache(ctx, result)
        }.start()
    }

    // ── Network ──────────────────────────────────────────────────────────────

    private fun fetchPage(page: Int): List<Hadith>? = try {
        val url = String.format(API, page)
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            setRequestProperty("User-Agent", "namaz-vakti/2.0")
            connectTimeout = 15_000; readTimeout = 20_000
        }
        // The connection is disconnected even when reading throws.
        val raw = try { conn.inputStream.bufferedReader().readText() } finally { conn.disconnect() }
        // A response without a "data" array gives null, which ends paging in prefetch.
        val data = JSONObject(raw).optJSONArray("data") ?: return null
        (0 until data.length()).mapNotNull { i ->
            val obj = data.getJSONObject(i)
            val text = obj.optString("hadeeth").trim()
            val source = obj.optString("attribution").trim()
            // Entries whose text is blank after trimming are dropped.
            if (text.isNotEmpty()) Hadith(text, source) else null
        }
    } catch (_: Exception) { null }

    // ── Cache ────────────────────────────────────────────────────────────────

    private fun cacheFile(ctx: Context) = File(ctx.filesDir, CACHE_FILE)

    private fun isCacheFresh(ctx: Context): Boolean {
        val f = cacheFile(ctx)
        // e.g. a file last written 8 days ago is older than WEEK_MS, so it counts as stale.
        return f.exists() && System.currentTimeMillis() - f.lastModified() < WEEK_MS
    }

    private fun loadCache(ctx: Context): List<Hadith> = try {
        val f = cacheFile(ctx)
        if (!f.exists()) emptyList()
        else JSONArray(f.readText()).let { arr ->
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // One entry without "text" throws, which discards the whole cache as empty, so
                // callers fall back to the bundled list.
                Hadith(o.getString("text"), o.optString("source"))
            }
        }
    } catch (_: Exception) { emptyList() }

    private fun saveCache(ctx: Context, list: List<Hadith>) {
        try {
            val arr = JSONArray()
            list.forEach { arr.put(JSONObject().put("text", it.text).put("source", it.source)) }
            // Replaces the whole file, which also resets its modification time and thus freshness;
            // write failures are ignored.
            cacheFile(ctx).writeText(arr.toString())
        } catch (_: Exception) {}
    }

    // ── Offline fallback ─────────────────────────────────────────────────────

    private fun loadFallback(ctx: Context): List<Hadith> = try {
        // The raw resource uses the same format as the cache: an array of objects with "text" and
        // "source".
        val txt = ctx.resources.openRawResource(R.raw.hadiths)
            .bufferedReader().use { it.readText() }
        JSONArray(txt).let { arr ->
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                Hadith(o.getString("text"), o.optString("source"))
            }
        }
    } catch (_: Exception) { emptyList() }
}
