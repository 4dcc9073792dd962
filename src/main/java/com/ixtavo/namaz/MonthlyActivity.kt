/*
 * Shows the current month's prayer times as a table with one row per day. onCreate sets the title
 * and calls loadMonth once. loadMonth fetches every day's times off the main thread, then builds
 * the table on the main thread. tableRow turns each list of strings into one row of equal-width
 * columns. The spinner shows while the days load and hides before the rows are added.
 */
package com.ixtavo.namaz

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixtavo.namaz.databinding.ActivityMonthlyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

class MonthlyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMonthlyBinding

    /**
     * Index 0 is empty so monthValue (1..12) can index the list directly, as in MainActivity.
     */
    private val MONTHS_TR = listOf(
        "", "Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran",
        "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık"
    )

    /**
     * Binding must be inflated and set as content before any of its views are touched below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMonthlyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }

        // The same date drives both the title and which row is highlighted, so they always match.
        val today = LocalDate.now()
        binding.tvTitle.text = "${MONTHS_TR[today.monthValue]} ${today.year}"
        loadMonth(today)
    }

    // ── Ayın vakitlerini yükle ───────────────────────────────────────────────

    private fun loadMonth(today: LocalDate) {
        // Prefs are read once on the main thread; every day in the month uses the same
        // coordinates.
        val prefs = Prefs.get(this)
        binding.progressBar.visibility = View.VISIBLE

        // lifecycleScope cancels this work if the activity is destroyed, so rows are never added
        // to a screen that has gone.
        lifecycleScope.launch {
            // Her gün için (önbellekten ya da sunucudan) vakitler
            val days = withContext(Dispatchers.IO) {
                (1..today.lengthOfMonth()).map { d ->
                    ApiHelper.getTimings(this@MonthlyActivity, prefs.lat, prefs.lon, today.withDayOfMonth(d))
                }
            }
            // Back on the main thread after withContext returns, so views can be changed safely.
            binding.progressBar.visibility = View.GONE

            // Clearing first keeps a repeated load from stacking a second table under the first.
            binding.tableContainer.removeAllViews()
            binding.tableContainer.addView(tableRow(listOf("Gün") + PrayerTimes.TR_NAMES, R.color.gold))
            // Index i holds day i + 1 because the list was built from 1..lengthOfMonth in order;
            // for example, the 15th is at index 14.
            days.forEachIndexed { i, times ->
                // A day that can't be had shows "--:--" in each column.
                val cells = times?.let { listOf(it.fajr, it.sunrise, it.dhuhr, it.asr, it.maghrib, it.isha) }
                    ?: PrayerTimes.KEYS.map { "--:--" }
                // With the header's seven columns, every row carries the day number plus six time
                // cells.
                val row = tableRow(listOf("${i + 1}") + cells, R.color.white70)
                if (i + 1 == today.dayOfMonth) row.setBackgroundColor(getColor(R.color.surface_today))
                binding.tableContainer.addView(row)
            }
        }
    }

    /**
     * Each cell gets width 0 and weight 1f, so the seven cells split the row into equal sevenths
     * whatever their text length.
     */
    private fun tableRow(cells: List<String>, colorRes: Int) = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        // setPadding takes pixels, not dp.
        setPadding(0, 12, 0, 12)
        cells.forEach { cell ->
            addView(TextView(this@MonthlyActivity).apply {
                text = cell
                // A bare float here is taken as sp.
                textSize = 12f
                setTextColor(getColor(colorRes))
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
