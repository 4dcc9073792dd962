/*
 * Shows the saved prayer-time locations as a list, where the user can switch the active one,
 * delete others or add new ones through a dialog. Every change writes the new state to Prefs first
 * and then calls renderList, which rebuilds all rows from the stored data. Switching a location
 * also clears the ApiHelper cache and restarts NamazService. The add dialog can fill in
 * coordinates by geocoding the typed province and district on a background thread.
 */
package com.ixtavo.namaz

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.ixtavo.namaz.databinding.ActivityLocationsBinding
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationsActivity : AppCompatActivity() {
    private lateinit var b: ActivityLocationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLocationsBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.btnBack.setOnClickListener { finish() }
        b.btnAdd.setOnClickListener { showAddDialog() }
        renderList()
    }

    /**
     * Rebuilds the whole list from Prefs on each call, so rows never keep stale state of their
     * own.
     */
    private fun renderList() {
        // Without clearing first, each re-render would add a second copy of every row.
        b.listLocations.removeAllViews()
        val prefs = Prefs.get(this)
        val locs = prefs.getSavedLocations()
        val activeId = prefs.activeLocationId

        if (locs.isEmpty()) {
            val tv = TextView(this).apply {
                text = "Henüz kayıtlı konum yok.\nSağ üstteki + ile ekleyin."
                setTextColor(getColor(R.color.white38))
                textSize = 14f
                setPadding(0, 32, 0, 0)
            }
            b.listLocations.addView(tv)
            return
        }

        locs.forEach { loc ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_location, b.listLocations, false)
            // The radio button only shows whether this row is active; tapping the row, not the
            // button, triggers the switch.
            row.findViewById<RadioButton>(R.id.rbActive).isChecked = loc.id == activeId
            row.findViewById<TextView>(R.id.tvName).text = loc.displayName
            // The coordinates use four decimals in the default locale, so 41.008237 shows as
            // "41.0082".
            row.findViewById<TextView>(R.id.tvCoords).text =
                "%.4f, %.4f".format(loc.lat, loc.lon) +
                if (loc.city.isNotEmpty()) "  •  ${loc.district}, ${loc.city}" else ""
            row.setOnClickListener {
                switchTo(loc)
            }
            row.findViewById<ImageButton>(R.id.btnDelete).setOnClickListener {
                // activeId was read when the list was built; every change re-renders, so it
                // matches the stored value.
                if (loc.id == activeId) {
                    Toast.makeText(this, "Aktif konum silinemez", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Re-reads the stored list instead of using locs and drops entries by id, then
                // re-renders so the row disappears.
                prefs.setSavedLocations(prefs.getSavedLocations().filter { l -> l.id != loc.id })
                renderList()
            }
            b.listLocations.addView(row)
        }
    }

    /**
     * The location is applied before the cache is cleared and the service restarted, so both see
     * the new location.
     */
    private fun switchTo(loc: Location) {
        val prefs = Prefs.get(this)
        prefs.applyLocation(loc)
        ApiHelper.clearCache(this)   // önbellek eski konumun vakitlerini tutuyor
        NamazService.restart(this)
        renderList()
        Toast.makeText(this, "${loc.displayName} seçildi", Toast.LENGTH_SHORT).show()
    }

    private fun showAddDialog() {
        val prefs = Prefs.get(this)
        val view = layoutInflater.inflate(R.layout.dialog_add_location, null)
        val etName     = view.findViewById<TextInputEditText>(R.id.etLocName)
        val etCity     = view.findViewById<TextInputEditText>(R.id.etLocCity)
        val etDistrict = view.findViewById<TextInputEditText>(R.id.etLocDistrict)
        val etLat      = view.findViewById<TextInputEditText>(R.id.etLocLat)
        val etLon      = view.findViewById<TextInputEditText>(R.id.etLocLon)
        val btnFind    = view.findViewById<Button>(R.id.btnLocGeocode)
        val tvStatus   = view.findViewById<TextView>(R.id.tvLocStatus)

        // The form starts with the current location's values.
        etCity.setText(prefs.cityName)
        etDistrict.setText(prefs.districtName)
        // Locale.US keeps a dot as the decimal separator, which the save handler parses directly.
        etLat.setText("%.6f".format(Locale.US, prefs.lat))
        etLon.setText("%.6f".format(Locale.US, prefs.lon))

        btnFind.setOnClickListener {
            val c = etCity.text.toString().trim()
            val d = etDistrict.text.toString().trim()
            if (c.isEmpty() || d.isEmpty()) {
                tvStatus.text = "İl ve ilçe girin"
                return@setOnClickListener
            }
            tvStatus.text = "Aranıyor…"
            btnFind.isEnabled = false
            // lifecycleScope cancels the lookup if the activity is destroyed, and the code after
            // withContext runs back on the main thread to update the views.
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) { ApiHelper.geocode(c, d) }
                // The button is re-enabled whether or not a result was found, so the user can
                // retry.
                btnFind.isEnabled = true
                if (result != null) {
                    etLat.setText("%.6f".format(Locale.US, result.first))
                    etLon.setText("%.6f".format(Locale.US, result.second))
                    tvStatus.text = "Koordinatlar bulundu"
                } else {
                    tvStatus.text = "Konum bulunamadı"
                }
            }
        }

        AlertDialog.Builder(this)
            .setTitle("Konum Ekle")
            .setView(view)
            .setPositiveButton("Kaydet") { _, _ ->
                val name = etName.text.toString().trim().ifEmpty {
                    val d = etDistrict.text.toString().trim()
                    val c = etCity.text.toString().trim()
                    if (d.isNotEmpty()) "$d, $c" else c
                }
                // Commas are turned into dots, so "41,0082" parses as 41.0082. Text that does not
                // parse gives null.
                val lat = etLat.text.toString().replace(',','.').toDoubleOrNull()
                val lon = etLon.text.toString().replace(',','.').toDoubleOrNull()
                if (lat == null || lon == null || name.isEmpty()) {
                    Toast.makeText(this, "Koordinatlar geçersiz", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // A random UUID is used as the id, so the same place saved twice gets two separate
                // entries that can be deleted independently.
                val loc = Location(
                    UUID.randomUUID().toString(),
                    name,
                    etCity.text.toString().trim(),
                    etDistrict.text.toString().trim(),
                    lat,
                    lon
                )
                // The new location is appended to the list but not made active.
                prefs.setSavedLocations(prefs.getSavedLocations() + loc)
                renderList()
            }
            .setNegativeButton("İptal", null)
            .show()
    }
}
