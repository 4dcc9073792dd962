/*
 * Shows the day's prayer times for the active saved location: a header with place and dates, a
 * card with the next prayer and a countdown, and a coloured list of all prayers. onCreate wires
 * the buttons and starts the background service, then loadTimes fetches times off the main thread,
 * stores them in Prefs and hands them to displayBestTimes. displayBestTimes picks today's times,
 * or tomorrow's cached times once every time today has passed, and showUI draws them. While
 * resumed, clockTick calls updateCountdown every 30 seconds, which only rewrites the countdown
 * until the next prayer changes or midnight passes, then reruns displayBestTimes. currentTimes,
 * showingTomorrow and lastNextKey carry that state between the draw and the tick.
 */
package com.ixtavo.namaz

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixtavo.namaz.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Calendar

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any other method touches a view; every later method assumes onCreate
     * has already run.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * The times last chosen by displayBestTimes; while null, onResume and updateCountdown do
     * nothing.
     */
    private var currentTimes: PrayerTimes? = null
    // Takip: şu an hangi vakit "next" olarak gösteriliyor (değişimi algılamak için)
    private var lastNextKey: String? = null
    // Yarının vakitlerini gösteriyor muyuz?
    private var showingTomorrow = false

    /**
     * Bound to the main looper so the tick runs on the UI thread, where views may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 30000 ms; onResume posts it and onPause removes it, so it runs only
     * while the activity is resumed.
     */
    private val clockTick = object : Runnable {
        override fun run() {
            updateCountdown()
            handler.postDelayed(this, 30_000)
        }
    }

    /**
     * Index 0 is blank so monthValue (1..12) indexes directly, e.g. monthValue 3 gives "Mart".
     */
    private val MONTHS_TR = listOf(
        "", "Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran",
        "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık"
    )

    /**
     * Keys must match the strings in PrayerTimes.KEYS; a key with no entry leaves the ImageView's
     * previous icon in place.
     */
    private val ICON_MAP = mapOf(
        "Fajr"    to R.drawable.ic_moon,
        "Sunrise" to R.drawable.ic_sun,
        "Dhuhr"   to R.drawable.ic_sun,
        "Asr"     to R.drawable.ic_sun,
        "Maghrib" to R.drawable.ic_sun,
        "Isha"    to R.drawable.ic_moon
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        requestNotifPermission()
        requestBatteryOptimizationExemption()
        // The service is started here and again after each successful load in loadTimes.
        NamazService.start(this)
        NamazService.scheduleHeartbeat(this)

        binding.cardHeader.setOnClickListener { showLocationPicker() }
        binding.btnCumaRefresh.setOnClickListener { refreshCumaContent() }
        // The share file is built on the IO dispatcher and the share call runs back on the main
        // thread; lifecycleScope cancels the work if the activity is destroyed.
        binding.btnCumaShare.setOnClickListener {
            lifecycleScope.launch {
                val file = withContext(Dispatchers.IO) {
                    CumaShareHelper.generateFile(this@MainActivity)
                }
                CumaShareHelper.share(this@MainActivity, file)
            }
        }

        binding.btnExit.setOnClickListener { confirmExit() }
        binding.btnMonthly.setOnClickListener {
            startActivity(Intent(this, MonthlyActivity::class.java))
        }
        binding.btnKibla.setOnClickListener {
            startActivity(Intent(this, KiblaActivity::class.java))
        }
        binding.btnSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        binding.swipeRefresh.setColorSchemeColors(getColor(R.color.gold))
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(getColor(R.color.surface))
        // Pull-to-refresh clears the cache first; loadTimes turns the refresh indicator off once
        // the fetch returns.
        binding.swipeRefresh.setOnRefreshListener { loadTimes(forceRefresh = true) }

        loadTimes()
    }

    override fun onResume() {
        super.onResume()
        // post rather than postDelayed so the countdown is refreshed at once on return instead of
        // up to 30 s later.
        handler.post(clockTick)
        // Redraws with the stored times so the next prayer is recomputed after time passed while
        // paused. The today/tomorrow mode is not re-evaluated here, only on load and by the tick.
        // When the place changed while paused (timesDate blanked), the new place's times are
        // loaded instead.
        currentTimes?.let { if (Prefs.get(this).timesDate.isEmpty()) loadTimes() else showUI(it, showingTomorrow) }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(clockTick)
    }

    // ── Vakitleri yükle ──────────────────────────────────────────────────────

    private fun loadTimes(forceRefresh: Boolean = false) {
        // Location is read once here, so the whole load uses the lat/lon active at the moment of
        // the call.
        val prefs = Prefs.get(this)
        // forceRefresh=true ise cache'i temizle
        if (forceRefresh) ApiHelper.clearCache(this)
        // All cards are hidden while loading; showUI later shows the header and list, and
        // animateCardNext shows the next-prayer card.
        binding.progressBar.visibility = View.VISIBLE
        binding.cardHeader.visibility  = View.GONE
        binding.cardNext.visibility    = View.GONE
        binding.listPrayers.visibility = View.GONE

        lifecycleScope.launch {
            // Bugünün vakitlerini bir kez çek
            val todayTimes = withContext(Dispatchers.IO) {
                ApiHelper.getTimings(this@MainActivity, prefs.lat, prefs.lon)
            }

            // Both indicators are stopped before the null check so they end whether or not the
            // fetch succeeded.
            binding.swipeRefresh.isRefreshing = false
            binding.progressBar.visibility = View.GONE

            // On a failed fetch the last stored JSON is shown instead; if fromJson yields null
            // too, only the error toast appears and the cards stay hidden.
            if (todayTimes == null) {
                val cached = PrayerTimes.fromJson(prefs.timesJson)
                if (cached != null) {
                    displayBestTimes(cached)
                    Toast.makeText(this@MainActivity, "Çevrimdışı veri gösteriliyor", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                Toast.makeText(this@MainActivity, "Vakitler yüklenemedi. İnternet bağlantısını kontrol edin.", Toast.LENGTH_LONG).show()
                return@launch
            }

            // Bugünkü veriyi cache'e yaz
            prefs.timesJson = todayTimes.toJson()
            // Stored as ISO yyyy-MM-dd; onResume reads an empty value as a sign that the place
            // changed.
            prefs.timesDate = LocalDate.now().toString()

            // Servisi başlat
            NamazService.start(this@MainActivity)

            // Yaklaşan günlerin vakitlerini arka planda önceden çek
            // The spinner shows again while the month is fetched, as the cards are still hidden.
            binding.progressBar.visibility = View.VISIBLE
            // The prefetch finishes before anything is drawn; displayBestTimes then asks
            // getCachedTimings for tomorrow's times.
            withContext(Dispatchers.IO) {
                ApiHelper.prefetchUpcoming(this@MainActivity, prefs.lat, prefs.lon)
            }
            binding.progressBar.visibility = View.GONE

            // Akıllı gösterim
            displayBestTimes(todayTimes)
        }
    }

    /**
     * Bugünün tüm vakitleri geçtiyse yarının vakitlerini göster.
     * Yarının vakitleri yoksa bugünün vakitleriyle devam eder.
     */
    private suspend fun displayBestTimes(todayTimes: PrayerTimes) {
        // A time equal to the current minute counts as past here. E.g. Isha at 20:30 is 1230; at
        // 21:00 nowMin is 1260, so every time is past and tomorrow is tried.
        val nowMin = nowMinutes()
        // Bugünün vakitlerinden biri bile geçmemişse normal göster
        val allPast = PrayerTimes.KEYS.all { todayTimes.minutesFor(it) <= nowMin }
        if (!allPast) {
            currentTimes   = todayTimes
            showingTomorrow = false
            showUI(todayTimes, showingTomorrow = false)
            return
        }
        // Tüm vakitler geçti: cache'den yarınki vakitleri al
        val tomorrow = withContext(Dispatchers.IO) {
            ApiHelper.getCachedTimings(this@MainActivity, LocalDate.now().plusDays(1))
        }
        // Both branches set currentTimes and showingTomorrow before drawing, so the next tick
        // reads the same mode showUI used.
        if (tomorrow != null) {
            // Yarının vakitleri hazır — onları göster
            currentTimes    = tomorrow
            showingTomorrow = true
            showUI(tomorrow, showingTomorrow = true)
        } else {
            // Yarın bilgisi yok — bugünle devam et
            currentTimes    = todayTimes
            showingTomorrow = false
            showUI(todayTimes, showingTomorrow = false)
        }
    }

    // ── UI ───────────────────────────────────────────────────────────────────

    private fun showUI(times: PrayerTimes, showingTomorrow: Boolean = false) {
        val prefs = Prefs.get(this)
        // In tomorrow mode the header date moves a day ahead to match the times shown.
        val displayDate = LocalDate.now().let { if (showingTomorrow) it.plusDays(1) else it }
        val nowMin      = nowMinutes()

        // Lokasyon
        binding.tvDistrict.text = prefs.districtName

        // Hicri
        binding.tvHijri.text = times.hijri

        // Miladi tarih
        binding.tvGregorian.text = "${displayDate.dayOfMonth} ${MONTHS_TR[displayDate.monthValue]} ${displayDate.year}"

        // Son güncelleme
        binding.tvLastUpdate.text = formatLastUpdate(prefs.lastUpdate)

        // Sonraki vakit kartı (yarın gösteriliyorsa kart "Sabah" olarak kalır)
        if (!showingTomorrow) {
            // The next prayer is the first key, in KEYS order, whose minute is strictly after now;
            // this is the same rule updateCountdown uses, so the two agree on when the next prayer
            // changes.
            val nextKey = PrayerTimes.KEYS.firstOrNull { times.minutesFor(it) > nowMin }
            if (nextKey != null) {
                val idx = PrayerTimes.KEYS.indexOf(nextKey)
                // Storing the key here lets updateCountdown tell a real change from a plain
                // redraw, and lets the card pulse only when the prayer changes.
                val prayerChanged = nextKey != lastNextKey
                lastNextKey = nextKey
                animateText(binding.tvNextName, PrayerTimes.TR_NAMES[idx])
                animateText(binding.tvNextTime, timeStr(times, nextKey))
                ICON_MAP[nextKey]?.let { binding.ivNextIcon.setImageResource(it) }
                // E.g. Asr at 15:45 is 945 and now 14:10 is 850, giving 95, which shows as "1 sa
                // 35 dk".
                updateCountdownView(times.minutesFor(nextKey) - nowMin)
                animateCardNext(prayerChanged)
            } else {
                // Reached only when today is fully past and tomorrow is not cached; resetting to
                // null makes the tick's nextKey (also null) match, so it stops relaunching
                // displayBestTimes until midnight.
                lastNextKey = null
                binding.cardNext.visibility = View.GONE
            }
            buildPrayerList(times, nowMin)
        } else {
            // Yarın kart: "Sabah (yarın)"
            val fajrMin = times.minutesFor("Fajr")
            // A sentinel no real key uses, so entering tomorrow mode counts as a change and the
            // card pulses once.
            val prayerChanged = "tomorrow" != lastNextKey
            lastNextKey = "tomorrow"
            animateText(binding.tvNextName, "Sabah (yarın)")
            animateText(binding.tvNextTime, times.fajr)
            ICON_MAP["Fajr"]?.let { binding.ivNextIcon.setImageResource(it) }
            // Minutes left today plus Fajr's minute tomorrow, e.g. now 22:00 (1320) and Fajr 05:30
            // (330) give 120 + 330 = 450, shown as "7 sa 30 dk"; a Fajr minute of 0 or less gives
            // 0, which shows an empty countdown.
            val diff = if (fajrMin > 0) (1440 - nowMin) + fajrMin else 0
            updateCountdownView(diff)
            animateCardNext(prayerChanged)
            // Liste: yarının vakitleri, nowMin=-1 (geçmiş gri yok)
            buildPrayerList(times, -1)
        }

        binding.cardHeader.visibility  = View.VISIBLE
        binding.listPrayers.visibility = View.VISIBLE

        // Cuma günleri paylaşım kartını göster
        val isFriday = LocalDate.now().dayOfWeek == DayOfWeek.FRIDAY
        binding.cardCuma.visibility   = if (isFriday) View.VISIBLE else View.GONE
        binding.spacerCuma.visibility = if (isFriday) View.VISIBLE else View.GONE
        if (isFriday) updateCumaCount()
    }

    /**
     * Rebuilds every row on each call, so no styling from an earlier draw can carry over.
     */
    private fun buildPrayerList(times: PrayerTimes, effectiveNowMin: Int) {
        binding.listPrayers.removeAllViews()
        // effectiveNowMin==-1 → yarın modunda olduğumuzu belirtir (geçmiş gri yok, next=Sabah)
        val nextKey = if (effectiveNowMin >= 0)
            PrayerTimes.KEYS.firstOrNull { times.minutesFor(it) > effectiveNowMin }
        else
            "Fajr"  // Yarın modunda Sabah her zaman sonraki vakittir
        val inflater = android.view.LayoutInflater.from(this)
        PrayerTimes.KEYS.forEachIndexed { i, key ->
            val row   = inflater.inflate(R.layout.item_prayer, binding.listPrayers, false)
            val tvN   = row.findViewById<TextView>(R.id.tvName)
            val tvT   = row.findViewById<TextView>(R.id.tvTime)
            val ivIc  = row.findViewById<ImageView>(R.id.ivIcon)
            val div   = row.findViewById<View>(R.id.divider)
            val isNext = key == nextKey
            // The strict comparison means a time equal to now is neither past nor next and gets
            // the default colours.
            val isPast = effectiveNowMin >= 0 && times.minutesFor(key) < effectiveNowMin

            tvN.text = PrayerTimes.TR_NAMES[i]
            tvT.text = timeStr(times, key)

            // The next prayer wins over past when choosing colours; rows that are neither use the
            // softer white tones.
            val textColor = when { isNext -> R.color.white; isPast -> R.color.white24; else -> R.color.white70 }
            val timeColor = when { isNext -> R.color.green_light; isPast -> R.color.white24; else -> R.color.white38 }
            val iconColor = when { isNext -> R.color.green_light; isPast -> R.color.white24; else -> R.color.white38 }

            tvN.setTextColor(getColor(textColor))
            tvT.setTextColor(getColor(timeColor))
            // Bold is only ever added, never cleared, which works because each row is freshly
            // inflated.
            if (isNext) { tvN.setTypeface(null, android.graphics.Typeface.BOLD); tvT.setTypeface(null, android.graphics.Typeface.BOLD) }

            ICON_MAP[key]?.let { ivIc.setImageResource(it) }
            ivIc.setColorFilter(getColor(iconColor))

            if (isNext) row.setBackgroundColor(getColor(R.color.white12))
            // The last row has no divider below it.
            if (i == PrayerTimes.KEYS.size - 1) div.visibility = View.GONE
            binding.listPrayers.addView(row)
        }
    }

    // ── Akıllı güncelleme ────────────────────────────────────────────────────

    private fun updateCountdown() {
        // Only the countdown text changes here, until a prayer time passes or midnight turns
        // tomorrow's times into today's: then the card, icon, list and mode are chosen again.
        val times = currentTimes ?: return
        // The tick compares this against the stored state instead of redrawing everything every 30
        // s.
        val nowMin = nowMinutes()
        if (!showingTomorrow) {
            // Bugünkü modda: yeni bir vakite düşüleceği anı yakala
            val nextKey = PrayerTimes.KEYS.firstOrNull { times.minutesFor(it) > nowMin }
            // nextKey is null once every time has passed; that change too goes to displayBestTimes,
            // which switches to tomorrow when it is cached.
            if (nextKey != lastNextKey) { lifecycleScope.launch { displayBestTimes(times) }; return }
            // Same prayer as before, so only the countdown text is rewritten.
            if (nextKey != null) updateCountdownView(times.minutesFor(nextKey) - nowMin)
        } else {
            // Yarın modundayız (isha bitti)
            // Yarının vakitleri yüklenmiş — yarın Fajr'a kaç dakika kaldı?
            val fajrMin = times.minutesFor("Fajr")
            // Tomorrow mode starts after today's Isha, so a time before Fajr means midnight has
            // passed and these are today's times.
            if (nowMin < fajrMin) { lifecycleScope.launch { displayBestTimes(times) }; return }
            // Same formula as the tomorrow card in showUI, counting through midnight to tomorrow's
            // Fajr.
            if (fajrMin > 0) updateCountdownView((1440 - nowMin) + fajrMin)
        }
    }

    /**
     * E.g. 125 becomes "2 sa 5 dk", 45 becomes "45 dk", and 0 or less clears the text.
     */
    private fun updateCountdownView(diff: Int) {
        val newText = when {
            diff <= 0 -> ""
            diff >= 60 -> "${diff / 60} sa ${diff % 60} dk"
            else -> "$diff dk"
        }
        animateText(binding.tvCountdown, newText)
    }

    /** Metin değiştiğinde animasyon ile geçiş yapar */
    private fun animateText(tv: TextView, newText: String) {
        // Unchanged text is skipped so the 30-second tick does not make the text flicker.
        if (tv.text.toString() == newText) return
        // Fades out in 120 ms, swaps the text when the fade ends, then fades back in over 200 ms.
        tv.animate().alpha(0f).setDuration(120).withEndAction {
            tv.text = newText
            tv.animate().alpha(1f).setDuration(200).start()
        }.start()
    }

    /**
     * Kart görünürlüğünü yönetir.
     * @param prayerChanged true ise → yeni vakit başladı (soluklaş + parlat)
     *                      false ise → geri sayım güncellemesi (dokunma)
     */
    private fun animateCardNext(prayerChanged: Boolean) {
        // This is the only place that makes the card visible; loadTimes and showUI hide it, so
        // each reappearance slides it up 40 px while it fades in.
        if (binding.cardNext.visibility != View.VISIBLE) {
            // Kart görünür değilse aşağıdan yukarı kay
            binding.cardNext.alpha            = 0f
            binding.cardNext.translationY     = 40f
            binding.cardNext.visibility       = View.VISIBLE
            binding.cardNext.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(400)
                .setInterpolator(android.view.animation.DecelerateInterpolator())
                .start()
        } else if (prayerChanged) {
            // Vakit değişti — soluklaşıp geri gel
            binding.cardNext.animate()
                .alpha(0.4f)
                .setDuration(100)
                .withEndAction {
                    // Started from the end action, so the card returns to full opacity only after
                    // dimming to 0.4.
                    binding.cardNext.animate()
                        .alpha(1f)
                        .setDuration(280)
                        .start()
                }.start()
        }
    }

    /**
     * Any key not listed, including an unknown one, falls through to Isha.
     */
    private fun timeStr(times: PrayerTimes, key: String) = when (key) {
        "Fajr"    -> times.fajr;    "Sunrise" -> times.sunrise
        "Dhuhr"   -> times.dhuhr;   "Asr"     -> times.asr
        "Maghrib" -> times.maghrib; else        -> times.isha
    }

    /**
     * Local wall-clock minute of the day, 0..1439, with seconds dropped; e.g. 14:10 gives 850.
     */
    private fun nowMinutes(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
    }

    private fun formatLastUpdate(iso: String): String {
        if (iso.isEmpty()) return ""
        return try {
            // take(19) keeps only yyyy-MM-ddTHH:mm:ss and drops fractions or offsets; an
            // unparsable value falls to the catch and yields an empty string.
            val dt = java.time.LocalDateTime.parse(iso.take(19))
            val m  = listOf("", "Oca", "Şub", "Mar", "Nis", "May", "Haz", "Tem", "Ağu", "Eyl", "Eki", "Kas", "Ara")
            "${dt.dayOfMonth} ${m[dt.monthValue]} ${String.format("%02d:%02d", dt.hour, dt.minute)}'de güncellendi"
        } catch (_: Exception) { "" }
    }

    // ── Cuma paylaşım ────────────────────────────────────────────────────────

    private fun updateCumaCount() {
        val count = CumaShareHelper.getCount(this)
        binding.tvCumaCount.text = "Bugün mübarek Cuma günüdür.  ($count içerik)"
    }

    private fun refreshCumaContent() {
        // The button stays disabled until the fetch returns, so a second tap cannot start an
        // overlapping fetch.
        binding.btnCumaRefresh.isEnabled = false
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                CumaShareHelper.fetchAndCache(this@MainActivity)
            }
            binding.btnCumaRefresh.isEnabled = true
            updateCumaCount()
            // found is the value fetchAndCache returned and is shown as is.
            Toast.makeText(this@MainActivity, "$found Cuma içeriği güncellendi", Toast.LENGTH_SHORT).show()
        }
    }

    // ── Konum seçici ─────────────────────────────────────────────────────────

    private fun showLocationPicker() {
        val prefs    = Prefs.get(this)
        val locs     = prefs.getSavedLocations()
        val activeId = prefs.activeLocationId
        // With no saved locations the picker is skipped and the location list opens directly.
        if (locs.isEmpty()) { startActivity(Intent(this, LocationsActivity::class.java)); return }
        // The active entry gets a check mark; the others get matching spaces so the names line up.
        val names    = locs.map { "${if (it.id == activeId) "✓  " else "    "}${it.displayName}" }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("Konum Seç")
            .setItems(names) { _, which ->
                val selected = locs[which]
                // Choosing the already-active place does nothing; otherwise the place is applied,
                // the service restarted and times reloaded with the cache cleared.
                if (selected.id != activeId) {
                    prefs.applyLocation(selected)
                    NamazService.restart(this)   // lokasyon değişti → servisi yeniden başlat
                    loadTimes(forceRefresh = true)  // eski konumun önbelleğini temizle
                }
            }
            .setNeutralButton("Yönet") { _, _ -> startActivity(Intent(this, LocationsActivity::class.java)) }
            .show()
    }

    // ── Çıkış ────────────────────────────────────────────────────────────────

    private fun confirmExit() {
        AlertDialog.Builder(this)
            .setTitle("Uygulamayı Kapat")
            .setMessage("Servis durdurulacak ve namaz vakti bildirimleri gelmeyecek. Emin misiniz?")
            .setPositiveButton("Kapat") { _, _ ->
                NamazService.stopAll(this)
                // The service is stopped first, then every activity in the task is finished.
                finishAffinity()
            }
            .setNegativeButton("İptal", null)
            .show()
    }

    // ── İzinler ──────────────────────────────────────────────────────────────

    private fun requestNotifPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on; older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
    }

    private fun requestBatteryOptimizationExemption() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (pm.isIgnoringBatteryOptimizations(packageName)) return          // zaten muaf, hiçbir şey yapma
        // The flag is written before the dialog appears, so the prompt is shown at most once even
        // if it is dismissed.
        val alreadyShown = getSharedPreferences("namaz_prefs", Context.MODE_PRIVATE)
            .getBoolean("battery_dialog_shown", false)
        if (alreadyShown) return                                             // daha önce gösterildi, tekrar gösterme

        getSharedPreferences("namaz_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("battery_dialog_shown", true).apply()

        AlertDialog.Builder(this)
            .setTitle("Arka Plan İzni")
            .setMessage(
                "Namaz vakitlerini asla kaçırmamak için pil optimizasyonundan muaf tutulması gerekiyor. " +
                "Açılan ekranda \"Kısıtlama yok\" seçin."
            )
            .setPositiveButton("Ayarlara Git") { _, _ ->
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    .apply { data = Uri.parse("package:$packageName") }
                // Opens the system dialog for this package, identified by the "package:" URI.
                startActivity(intent)
            }
            .setNegativeButton("Şimdi Değil", null)
            .show()
    }
}
