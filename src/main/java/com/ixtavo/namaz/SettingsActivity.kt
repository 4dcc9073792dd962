/*
 * Runs the settings screen: it loads stored values from Prefs into the views, lets the user pick a
 * notification sound and look up coordinates from city and district, and writes the form back on
 * Save. Prefs is the shared state behind all of it. The sound choice and geocoded coordinates are
 * stored as soon as they arrive. The other fields are stored only by save(), which then restarts
 * NamazService and closes the screen, so Back drops them.
 */
package com.ixtavo.namaz

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixtavo.namaz.databinding.ActivitySettingsBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Request code that ties the picker result in onActivityResult back to the launch from the
     * sound row.
     */
    private val RINGTONE_REQ = 9001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val p = Prefs.get(this)

        binding.etCity.setText(p.cityName)
        binding.etDistrict.setText(p.districtName)
        // Six decimals with Locale.US keep a dot as separator so save() can parse the text back;
        // 41.0082 shows as "41.008200".
        binding.etLat.setText("%.6f".format(Locale.US, p.lat))
        binding.etLon.setText("%.6f".format(Locale.US, p.lon))
        // This four-decimal summary is refreshed only here and after a successful geocode, not
        // while the fields are typed in.
        binding.tvCoords.text = "${p.lat.fmt4()}, ${p.lon.fmt4()}"

        binding.switchSunrise.isChecked = p.notifySunrise
        binding.switchKerahat.isChecked = p.notifyKerahat
        binding.seekReminder.progress = p.reminderMin
        binding.seekGurub.progress = p.gurubKerahatRemMin
        binding.tvSoundTitle.text = p.notifSoundTitle

        // Labels are filled by hand because the seek listeners are attached only below, so setting
        // progress above did not reach them.
        updateReminderLabel(p.reminderMin)
        updateGurubLabel(p.gurubKerahatRemMin)

        binding.seekReminder.setOnSeekBarChangeListener(seekListener { updateReminderLabel(it) })

        binding.seekGurub.setOnSeekBarChangeListener(seekListener { updateGurubLabel(it) })

        binding.btnGeocode.setOnClickListener { geocode() }
        binding.btnManageLocations.setOnClickListener {
            startActivity(Intent(this, LocationsActivity::class.java))
        }

        // Ses seçici
        binding.rowSound.setOnClickListener {
            // The picker offers default and silent entries; with an empty stored URI no current
            // selection is passed.
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                val existing = p.notifSoundUri
                if (existing.isNotEmpty()) putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existing))
            }
            startActivityForResult(intent, RINGTONE_REQ)
        }

        binding.btnTest.setOnClickListener { NamazService.sendTestAlert(this) }
        binding.btnBack.setOnClickListener  { finish() }
        binding.btnSave.setOnClickListener  { save() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns something other than RESULT_OK and leaves prefs untouched.
        if (requestCode == RINGTONE_REQ && resultCode == RESULT_OK) {
            val uri = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            // A null URI means silent was chosen, which is stored as an empty string titled
            // "Sessiz"; a ringtone without a title falls back to "Özel Ses".
            val title = if (uri != null) RingtoneManager.getRingtone(this, uri)?.getTitle(this) ?: "Özel Ses" else "Sessiz"
            val uriStr = uri?.toString() ?: ""
            Prefs.get(this).notifSoundUri   = uriStr
            Prefs.get(this).notifSoundTitle = title
            binding.tvSoundTitle.text = title
            // Kanalı yeniden oluştur
            NamazService.rebuildAlertChannel(this)
        }
    }

    /**
     * Copies the form into Prefs, restarts NamazService so it works from the new values, and
     * closes the screen.
     */
    private fun save() {
        val p = Prefs.get(this)
        p.cityName          = binding.etCity.text.toString().trim()
        p.districtName      = binding.etDistrict.text.toString().trim()
        p.notifySunrise     = binding.switchSunrise.isChecked
        p.notifyKerahat     = binding.switchKerahat.isChecked
        p.reminderMin       = binding.seekReminder.progress
        p.gurubKerahatRemMin= binding.seekGurub.progress

        // Commas are accepted as decimal separators, so "41,0082" parses as 41.0082; if either
        // field fails to parse, both stored coordinates and the cache stay as they were.
        binding.etLat.text.toString().trim().replace(',', '.').toDoubleOrNull()?.let { lat ->
            binding.etLon.text.toString().trim().replace(',', '.').toDoubleOrNull()?.let { lon ->
                p.lat = lat; p.lon = lon
                // timesDate is blanked, and the old place's cached days cleared, only when a new
                // coordinate pair is written.
                p.timesDate = ""
                ApiHelper.clearCache(this)
            }
        }

        NamazService.restart(this)
        finish()
    }

    private fun geocode() {
        val city = binding.etCity.text.toString().trim()
        val district = binding.etDistrict.text.toString().trim()
        if (city.isEmpty() || district.isEmpty()) { toast("İl ve ilçe doldurun"); return }
        // The button stays disabled until the lookup returns, so a second lookup cannot start
        // meanwhile.
        binding.btnGeocode.isEnabled = false
        binding.btnGeocode.text = "Aranıyor…"
        lifecycleScope.launch {
            // The lookup runs on the IO dispatcher and the rest resumes on the main thread;
            // lifecycleScope cancels it if the activity is destroyed.
            val coords = withContext(Dispatchers.IO) { ApiHelper.geocode(city, district) }
            binding.btnGeocode.isEnabled = true
            binding.btnGeocode.text = "Koordinatları Otomatik Bul"
            // On a null result prefs and fields are left unchanged and only a toast is shown.
            if (coords != null) {
                // A found location is written to prefs at once, before Save is pressed, so the old
                // place's times are marked stale and their cached days cleared as save() does;
                // save() later re-reads the same values from the six-decimal fields.
                Prefs.get(this@SettingsActivity).lat = coords.first
                Prefs.get(this@SettingsActivity).lon = coords.second
                Prefs.get(this@SettingsActivity).timesDate = ""
                ApiHelper.clearCache(this@SettingsActivity)
                binding.etLat.setText("%.6f".format(Locale.US, coords.first))
                binding.etLon.setText("%.6f".format(Locale.US, coords.second))
                binding.tvCoords.text = "${coords.first.fmt4()}, ${coords.second.fmt4()}"
                toast("Konum bulundu ✓")
            } else { toast("Konum bulunamadı") }
        }
    }

    /**
     * Zero reads "Tam vakitte" for the reminder bar, while zero on the gurub bar means no reminder
     * at all.
     */
    private fun updateReminderLabel(v: Int) { binding.tvReminderVal.text = if (v == 0) "Tam vakitte" else "$v dk önce" }
    private fun updateGurubLabel(v: Int)    { binding.tvGurubVal.text    = if (v == 0) "Hatırlatma yok" else "$v dk önce" }

    private fun seekListener(onChange: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        // Every progress change is forwarded, whether from the user or from code, since the
        // fromUser flag is ignored.
        override fun onProgressChanged(s: SeekBar?, v: Int, u: Boolean) = onChange(v)
        override fun onStartTrackingTouch(s: SeekBar?) {}
        override fun onStopTrackingTouch(s: SeekBar?) {}
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    /**
     * Display only; it formats with the default locale, unlike the Locale.US text in the
     * coordinate fields.
     */
    private fun Double.fmt4() = String.format("%.4f", this)
}
