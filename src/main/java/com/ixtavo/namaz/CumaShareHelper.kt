/*
 * Builds a square greeting image around one quoted text and hands it to other apps. The texts come
 * from a pool that joins a fixed built-in list with entries kept in a JSON file in app storage.
 * fetchAndCache fills that file by keyword-matching hadith text, first from HadithHelper's cache
 * and then from a paged web API. generateFile picks a random pool entry and paints it in layers
 * onto a canvas, saving a PNG in the cache directory. share sends that file through FileProvider,
 * so the usual order is fetchAndCache (optional), then generateFile, then share with the returned
 * file.
 */
package com.ixtavo.namaz

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.cos
import kotlin.math.sin
import org.json.JSONArray
import org.json.JSONObject

object CumaShareHelper {

    /**
     * The type only picks the label drawn under the text: "ayet" shows Âyet, and any other value
     * shows Hadis. Fetched and cached entries fall back to "hadis".
     */
    data class CumaContent(val text: String, val source: String, val type: String = "hadis")

    /**
     * Stored in filesDir as a JSON array of objects with text, source and type. saveCached
     * replaces the whole file and loadCached reads it back.
     */
    private const val CACHE_FILE = "cuma_content_fetched.json"

    // ── Yerleşik içerik havuzu ────────────────────────────────────────────────
    private val BUILTIN = listOf(
        CumaContent("Günlerin en hayırlısı Cuma günüdür. Hz. Âdem o gün yaratıldı, o gün cennete girdi ve o gün oradan çıkarıldı. Kıyamet de ancak Cuma günü kopacaktır.", "Müslim, Cuma 18"),
        CumaContent("Ey iman edenler! Cuma günü namaza çağrıldığınızda Allah'ın zikrine koşun, alışverişi bırakın. Eğer bilirseniz bu sizin için daha hayırlıdır.", "Cumua Sûresi, 9. Âyet", "ayet"),
        CumaContent("Kim Cuma günü Kehf sûresini okursa, iki Cuma arası ona bir nur aydınlatır.", "Hâkim, Müstedrek (Sahih)"),
        CumaContent("Cuma gününde öyle bir saat vardır ki Müslüman kul o anda namaz kılarak Allah'tan bir şey dilerse, Allah onu mutlaka verir.", "Buhârî, Cuma 37; Müslim, Cuma 13"),
        CumaContent("Bana Cuma günü çokça salâvat getirin; zira sizin salâvâtınız bana arz edilir.", "Ebû Dâvûd, Salât 207"),
        CumaContent("Beş vakit namaz, bir Cuma'dan diğer Cuma'ya kadar aralarındaki günahlara kefaret olur; büyük günahlardan kaçınıldığı takdirde.", "Müslim, Tahâret 16"),
        CumaContent("Cuma namazına gelen erken gelen kimse, sanki bir deve kurban etmiş gibidir. İkinci saatte gelense bir sığır, üçüncüde bir koç kurban etmiş gibidir.", "Buhârî, Cuma 4; Müslim, Cuma 7"),
        CumaContent("Cuma namazı, özür ve hastalığı bulunmayan her Müslümana farzdır.", "Ebû Dâvûd, Salât 210"),
        CumaContent("Müslüman Cuma günü ya da Cuma gecesi ölürse, Allah onu kabir fitnesinden korur.", "Tirmizî, Cenâiz 72"),
        CumaContent("Kimin üzerine üç Cuma namazı özürsüz olarak geçerse Allah onun kalbini mühürler.", "Tirmizî, Cuma 7"),
        CumaContent("Cuma günü, güneşin doğduğu günlerin en hayırlısıdır. O gün namaz kılın, zira Cuma günü yapılan dua reddedilmez.", "İbn Mâce, İkâme 79"),
        CumaContent("Namaz kılın, zekat verin, oruç tutun ve Cuma'ya gelin; umulur ki Allah'ın rahmetine kavuşursunuz.", "İbn Mâce, İkâme 78"),
        CumaContent("Namaz namazın kefaretidir, Cuma cumanın, Ramazan Ramazan'ın; büyük günahlardan kaçınıldıkça.", "Müslim, Tahâret 16"),
        CumaContent("Kim Cuma günü gusül abdesti alır, güzel giysisini giyer ve camiye giderse Allah ona bir haftalık günahını bağışlar.", "Tirmizî, Cuma 3"),
        CumaContent("Cuma günü namaza gelin, imamın yakınında oturun; zira kim uzak durursa cennette de geride kalır.", "Ebû Dâvûd, Salât 226"),
        CumaContent("Cuma gecesi Yasin suresini okuyana Allah o geceyi ve gündüzünü mağfiret eder.", "Beyhakî, Şuabü'l-İman"),
        CumaContent("Ey insanlar! Ölmeden önce Allah'a tövbe edin. Hayırlı ameller işlemeye acele edin.", "İbn Mâce, İkâme 79"),
        CumaContent("Cuma günü (Hz. Peygamber) minbere oturduğu zaman güneş doğunca ona salâvat getirirdi.", "Ebû Dâvûd, Salât 225"),
        CumaContent("Allah Teâlâ'nın has kulları arasında öyle kimse vardır ki onların yüzü için Allah, halkın duasını kabul buyurur.", "Beyhakî"),
        CumaContent("Namaz, Cuma ve Ramazan, işlenilen günahlar için kefaret olur; büyük günahlardan kaçınıldığı müddetçe.", "Müslim, Tahâret 16"),
    )

    // ── Havuz ─────────────────────────────────────────────────────────────────

    fun getPool(ctx: Context): List<CumaContent> {
        // The cache file is read again on every call, and nothing is kept in memory between calls.
        val fetched = loadCached(ctx)
        // BUILTIN comes first, so when a cached entry shares its first 40 characters with a
        // built-in one, the built-in entry is kept. Two copies of one hadith that differ only
        // after character 40 collapse into one.
        return (BUILTIN + fetched).distinctBy { it.text.take(40) }
    }

    /**
     * Rebuilds the whole pool, file read included, only to count it.
     */
    fun getCount(ctx: Context): Int = getPool(ctx).size

    // ── API'den çek ve cache'e kaydet ─────────────────────────────────────────
    fun fetchAndCache(ctx: Context): Int {
        // Runs blocking HttpURLConnection I/O on the calling thread, so it must be called off the
        // Android main thread. It returns how many unique entries were saved, and BUILTIN entries
        // are not counted.
        val keywords = listOf("cuma", "cum'a", "cum a", "جمعة", "cüma", "cuma günü", "cuma namaz")
        // "Cumartesi" (Saturday) holds "cuma", so it is taken out before the keywords are looked for.
        fun isCuma(text: String) = text.lowercase().replace("cumartesi", "").let { t -> keywords.any { t.contains(it) } }
        // Collects matches in order: cached hadiths first, then API pages. Earlier items win the
        // dedup below.
        val result = mutableListOf<CumaContent>()

        // 1) Cache'deki hadislerden keyword eşleşenleri ekle — ağ gerekmez
        HadithHelper.getCachedAll(ctx).forEach { h ->
            if (isCuma(h.text))
                // The type is not passed, so it defaults to "hadis".
                result.add(CumaContent(h.text, h.source))
        }

        // 2) API'den ek çekim (ağ varsa daha fazlasını getirir)
        for (page in 1..10) {
            // At most 10 pages of 100 are requested, so at most 1000 API items are examined. Any
            // failure ends the loop, and the matches found so far are still saved.
            val conn = try {
                (URL("${HadithHelper.API_BASE}/hadeeths/list/?language=tr&page=$page&per_page=100")
                    .openConnection() as HttpURLConnection).apply {
                    setRequestProperty("User-Agent", "namaz-vakti/2.0")
                    // Timeouts are in milliseconds: 15 s to connect and 20 s between reads.
                    connectTimeout = 15_000
                    readTimeout = 20_000
                }
            } catch (_: Exception) { break }

            // Reading inputStream is what opens the connection, so network errors surface here.
            // The connection is closed before the loop stops.
            val body = try { conn.inputStream.bufferedReader().readText() }
                       catch (_: Exception) { conn.disconnect(); break }
            conn.disconnect()

            try {
                // A reply without a data array ends the paging.
                val data = JSONObject(body).optJSONArray("data") ?: break
                for (i in 0 until data.length()) {
                    val obj  = data.getJSONObject(i)
                    val text = obj.optString("hadeeth").trim()
                    val src  = obj.optString("attribution").trim()
                    // optString gives an empty string for a missing field, so items without text
                    // are skipped. A missing attribution is kept as an empty source.
                    if (text.isEmpty()) continue
                    if (isCuma(text))
                        result.add(CumaContent(text, src))
                }
                // A short page marks the end. For example, 37 items on page 3 stop the loop
                // without asking for page 4.
                if (data.length() < 100) break
            } catch (e: Exception) { break }
        }

        // saveCached overwrites the previous file with this list even after a network failure. In
        // that case the file then holds only the matches from HadithHelper's cache.
        val unique = result.distinctBy { it.text.take(40) }
        saveCached(ctx, unique)
        return unique.size
    }

    /**
     * Any error, such as bad JSON or a missing "text" key, makes the whole file count as empty,
     * and the pool then holds only BUILTIN.
     */
    private fun loadCached(ctx: Context): List<CumaContent> {
        return try {
            val f = File(ctx.filesDir, CACHE_FILE)
            if (!f.exists()) return emptyList()
            val arr = JSONArray(f.readText())
            val list = mutableListOf<CumaContent>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // getString throws when "text" is absent. source and type use optString with
                // defaults, so they never throw.
                list.add(CumaContent(o.getString("text"), o.optString("source"), o.optString("type", "hadis")))
            }
            list
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Write failures are ignored, so fetchAndCache still returns its count even when nothing was
     * stored.
     */
    private fun saveCached(ctx: Context, list: List<CumaContent>) {
        try {
            val arr = JSONArray()
            list.forEach { c -> arr.put(JSONObject().put("text", c.text).put("source", c.source).put("type", c.type)) }
            File(ctx.filesDir, CACHE_FILE).writeText(arr.toString())
        } catch (_: Exception) {}
    }

    // ── Dosya üret ────────────────────────────────────────────────────────────
    fun generateFile(ctx: Context): File {
        // Picks uniformly from the pool. Every call writes to the same output file, so an earlier
        // returned File gets overwritten.
        val content = getPool(ctx).randomOrNull() ?: BUILTIN.random()
        return generateImage(ctx, content)
    }

    // ── Paylaş ────────────────────────────────────────────────────────────────
    fun share(ctx: Context, file: File) {
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException if the file is not under a path that provider is set up to
        // serve.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.provider", file)
        val i = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, "Cumanız Mübarek Olsun 🕌")
            // Lets the receiving app read the content URI without a storage permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(i, "Paylaş"))
    }

    // ── Görsel üretici ────────────────────────────────────────────────────────
    private fun generateImage(ctx: Context, content: CumaContent): File {
        // Every coordinate below is an absolute pixel position for this 1080×1080 size.
        val S  = 1080
        val Sf = S.toFloat()
        val bm = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888)
        val cv = Canvas(bm)

        // ── Arka plan gradyanı: koyu yeşil tonları ────────────────────────
        val bgP = Paint(Paint.ANTI_ALIAS_FLAG)
        // A diagonal gradient runs from the top-left to the bottom-right corner, with its middle
        // stop at 45%.
        bgP.shader = LinearGradient(
            0f, 0f, Sf, Sf,
            intArrayOf(
                Color.parseColor("#0A1510"),
                Color.parseColor("#0F1E16"),
                Color.parseColor("#1B2E22")
            ),
            floatArrayOf(0f, 0.45f, 1f),
            Shader.TileMode.CLAMP
        )
        cv.drawPaint(bgP)

        // ── Üst yeşil ışıma ───────────────────────────────────────────────
        val glowP = Paint(Paint.ANTI_ALIAS_FLAG)
        // Centred on the top edge at x = 324 with radius 777.6. drawPaint covers the whole canvas,
        // and the gradient fades to transparent outside that radius.
        glowP.shader = RadialGradient(
            Sf * 0.3f, 0f, Sf * 0.72f,
            Color.parseColor("#2050C878"), Color.TRANSPARENT,
            Shader.TileMode.CLAMP
        )
        cv.drawPaint(glowP)

        // ── Altın Geometrik Desen (hekzagonal kafes) ──────────────────────
        val tileP = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#14D4A843")
            style = Paint.Style.FILL
        }
        val tileStep = 185f
        val cols = 8; val rows = 7
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                // Odd rows shift by half a step (92.5) to form the hexagonal offset. Column 7 sits
                // at x 1295 or 1387.5, past the right edge, so those stars fall off the canvas.
                val ox = col * tileStep + if (row % 2 == 1) tileStep / 2f else 0f
                // 0.866 is about sin 60°, so rows are about 160.2 apart. Row 0 sits at y 92.5 and
                // row 6 at about 1053.8.
                val oy = row * tileStep * 0.866f + tileStep / 2f
                drawStar(cv, ox, oy, 19f, 8f, 8, tileP)
            }
        }

        // ── Köşe Arabesk Yayları ───────────────────────────────────────────
        val arcMain = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#55D4A843")
            style = Paint.Style.STROKE; strokeWidth = 1.8f
        }
        val arcSecond = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#2AD4A843")
            style = Paint.Style.STROKE; strokeWidth = 1.0f
        }
        val arcR = 140f; val arcR2 = 95f
        // Android measures arc angles clockwise from the +x axis. Each start angle makes the 90°
        // sweep the quarter that lies inside the canvas. For example, the top-right corner
        // (1080,0) sweeps 90–180°, its lower-left quarter.
        listOf(
            Triple(0f, 0f, arcR) to 0f,
            Triple(Sf, 0f, arcR) to 90f,
            Triple(0f, Sf, arcR) to 270f,
            Triple(Sf, Sf, arcR) to 180f
        ).forEach { (tpl, sw) ->
            val (cx, cy, r) = tpl
            cv.drawArc(RectF(cx-r, cy-r, cx+r, cy+r), sw, 90f, false, arcMain)
            // A second, thinner arc with radius 95 shares the same corner centre.
            cv.drawArc(RectF(cx-arcR2, cy-arcR2, cx+arcR2, cy+arcR2), sw, 90f, false, arcSecond)
        }

        // ── Üst ve Alt Altın Çizgiler ──────────────────────────────────────
        val bp = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#88D4A843"); strokeWidth = 1.8f
        }
        // Margin 90 gives rules from x 90 to 990 at y 90 and y 990.
        val m = 90f
        cv.drawLine(m, m, Sf - m, m, bp)
        cv.drawLine(m, Sf - m, Sf - m, Sf - m, bp)

        // ── Çizgi Pırlantaları ────────────────────────────────────────────
        val cwf = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFD4A843"); style = Paint.Style.FILL
        }
        // Large diamonds mark the middle of each rule and small ones mark both ends.
        drawDiamond(cv, Sf / 2f, m, 9f, cwf)
        drawDiamond(cv, m, m, 5f, cwf)
        drawDiamond(cv, Sf - m, m, 5f, cwf)
        drawDiamond(cv, Sf / 2f, Sf - m, 9f, cwf)
        drawDiamond(cv, m, Sf - m, 5f, cwf)
        drawDiamond(cv, Sf - m, Sf - m, 5f, cwf)

        // ── Cami Logisi ────────────────────────────────────────────────────
        val mosqueDrawable = androidx.core.content.ContextCompat.getDrawable(ctx, R.drawable.ic_mosque_notif)!!
        // SRC_IN keeps the drawable's shape but fills it with the single gold colour, whatever its
        // own colours are.
        mosqueDrawable.setColorFilter(Color.parseColor("#FFD4A843"), android.graphics.PorterDuff.Mode.SRC_IN)
        // With S = 1080, mX = 485, so the logo spans x 485–595 and y 158–268.
        val mSize = 110; val mX = (S - mSize) / 2; val mY = 158
        mosqueDrawable.setBounds(mX, mY, mX + mSize, mY + mSize)
        mosqueDrawable.draw(cv)

        // ── Başlık ────────────────────────────────────────────────────────
        val tY = 382f
        val tp = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 68f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            letterSpacing = 0.05f
            setShadowLayer(24f, 0f, 5f, Color.parseColor("#70D4A843"))
            // The gradient is vertical, since both x values are 0, and runs from y 304 to the
            // baseline at 382, across the glyphs' height.
            shader = LinearGradient(
                0f, tY - 78f, 0f, tY,
                intArrayOf(
                    Color.parseColor("#FFEEC870"),
                    Color.parseColor("#FFD4A843"),
                    Color.parseColor("#FFB8902A")
                ), null, Shader.TileMode.CLAMP
            )
        }
        // With textAlign CENTER, x = 540 is the middle of the string, not its left edge.
        cv.drawText("Cumanız Mübarek Olsun", Sf / 2f, tY, tp)

        // ── Ayırıcı Altın Çizgi ───────────────────────────────────────────
        val divY = 418f
        val dp = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#77D4A843"); strokeWidth = 1.5f
        }
        // The two halves run 110–510 and 570–970, leaving a 60 px gap for the diamond at 540.
        cv.drawLine(110f, divY, Sf / 2 - 30f, divY, dp)
        cv.drawLine(Sf / 2 + 30f, divY, Sf - 110f, divY, dp)
        drawDiamond(cv, Sf / 2f, divY, 8f, cwf)

        // ── İçerik Metni ──────────────────────────────────────────────────
        val cW = 860; val cX = (S - cW) / 2f
        val cp = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#EEF5EE"); textSize = 43f
            typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL)
        }
        val quoted = "\u201c${content.text}\u201d"
        // Text wraps to 860px. The layout height grows with text length up to five lines; longer
        // text ends in an ellipsis, so it and the source line below stay on the canvas.
        val layout = StaticLayout.Builder.obtain(quoted, 0, quoted.length, cp, cW)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(10f, 1.4f)
            .setMaxLines(5).setEllipsize(TextUtils.TruncateAt.END)
            .build()
        val cY = 468f
        // StaticLayout draws at the origin, so the canvas is moved first. restore undoes the move
        // before the later absolute-position drawing.
        cv.save(); cv.translate(cX, cY); layout.draw(cv); cv.restore()

        // ── Kaynak Bilgisi ────────────────────────────────────────────────
        val typeLabel = if (content.type == "ayet") "Âyet" else "Hadis"
        // The source line sits 78 px below the text but never above y 872. For example, a layout
        // height of 250 gives 796, so 872 is used, while a height of 400 gives 946.
        val srcY = maxOf(cY + layout.height + 78f, Sf - 208f)
        val srcText = "— $typeLabel: ${content.source} —"
        val srcPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#99D4A843")
            textSize = 30f; textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC)
        }
        cv.drawText(srcText, Sf / 2f, srcY, srcPaint)

        // ── Alt Etiket ────────────────────────────────────────────────────
        val wmP = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#4450C878"); textSize = 26f
            textAlign = Paint.Align.CENTER
        }
        // Fixed at y 972, below the lowest source position of 872 when the text is short.
        cv.drawText("Namaz Vakti", Sf / 2f, Sf - 108f, wmP)

        val out = File(ctx.cacheDir, "cuma_paylas.png")
        // The bitmap is compressed straight into the file, and use closes the stream even if
        // compress throws.
        FileOutputStream(out).use { bm.compress(Bitmap.CompressFormat.PNG, 95, it) }
        // recycle frees the pixel memory, so bm must not be touched after this line.
        bm.recycle()
        return out
    }

    /**
     * Builds a closed path of 2·points vertices that alternate between the outer and inner radius.
     * They are π/points apart and start straight up at −π/2. With 8 points that is 16 vertices,
     * 22.5° apart.
     */
    private fun drawStar(cv: Canvas, cx: Float, cy: Float, outerR: Float, innerR: Float, points: Int, paint: Paint) {
        val path = android.graphics.Path()
        val total = points * 2
        for (i in 0 until total) {
            val angle = (Math.PI * i / points - Math.PI / 2).toFloat()
            val r = if (i % 2 == 0) outerR else innerR
            val x = cx + cos(angle) * r; val y = cy + sin(angle) * r
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close(); cv.drawPath(path, paint)
    }

    /**
     * A square turned 45°, with its corners r away from the centre: top, right, bottom, left.
     */
    private fun drawDiamond(cv: Canvas, cx: Float, cy: Float, r: Float, paint: Paint) {
        val path = android.graphics.Path()
        path.moveTo(cx, cy - r); path.lineTo(cx + r, cy)
        path.lineTo(cx, cy + r); path.lineTo(cx - r, cy)
        path.close(); cv.drawPath(path, paint)
    }
}
