/*
 * Wraps one private SharedPreferences file as a process-wide singleton, exposing each setting as a
 * typed property. Each getter supplies a default, and each setter writes asynchronously with
 * apply(). Active location fields, cached prayer-times JSON with its date, and the saved-locations
 * list are kept together. applyLocation copies a Location into the active fields and blanks
 * timesDate. Obtain the instance only through get(context).
 */
package com.ixtavo.namaz

import android.content.Context
import android.content.SharedPreferences

/**
 * The private constructor forces all access through get(), so every caller shares one instance.
 */
class Prefs private constructor(private val p: SharedPreferences) {

    // Koordinatlar Double olarak String anahtarda saklanır; "lat_d"/"lon_d" yoksa
    // Float "lat"/"lon" anahtarlarından okunur.
    var lat: Double
        get() = p.getString("lat_d", null)?.toDoubleOrNull()
            ?: p.getFloat("lat", 40.7622f).toDouble()
        set(v) { p.edit().putString("lat_d", v.toString()).apply() }
    /**
     * Like lat, the setter writes only "lon_d", so the Float "lon" key is read as a fallback but
     * never updated here.
     */
    var lon: Double
        get() = p.getString("lon_d", null)?.toDoubleOrNull()
            ?: p.getFloat("lon", 29.3776f).toDouble()
        set(v) { p.edit().putString("lon_d", v.toString()).apply() }
    /**
     * The elvis fallback repeats the default because getString is declared nullable.
     */
    var cityName: String
        get() = p.getString("city", "Kocaeli") ?: "Kocaeli"
        set(v) = p.edit().putString("city", v).apply()
    var districtName: String
        get() = p.getString("district", "Darıca") ?: "Darıca"
        set(v) = p.edit().putString("district", v).apply()

    // Hatırlatma süresi (dakika)
    var reminderMin: Int
        get() = p.getInt("reminder_min", 0)
        set(v) = p.edit().putInt("reminder_min", v).apply()

    /**
     * Sunrise notifications default to off, while kerahat notifications below default to on.
     */
    var notifySunrise: Boolean
        get() = p.getBoolean("notify_sunrise", false)
        set(v) = p.edit().putBoolean("notify_sunrise", v).apply()

    var notifyKerahat: Boolean
        get() = p.getBoolean("notify_kerahat", true)
        set(v) = p.edit().putBoolean("notify_kerahat", v).apply()

    // Gurub Kerahat başlangıcından kaç dakika önce hatırlatma verilsin
    var gurubKerahatRemMin: Int
        get() = p.getInt("gurub_kerahat_rem_min", 15)
        set(v) = p.edit().putInt("gurub_kerahat_rem_min", v).apply()

    // Bildirim sesi: URI boş ise varsayılan ses kullanılır
    var notifSoundUri: String
        get() = p.getString("notif_sound_uri", "") ?: ""
        set(v) = p.edit().putString("notif_sound_uri", v).apply()
    /**
     * Stored separately from notifSoundUri, and nothing here keeps the title and URI in sync.
     */
    var notifSoundTitle: String
        get() = p.getString("notif_sound_title", "Varsayılan") ?: "Varsayılan"
        set(v) = p.edit().putString("notif_sound_title", v).apply()

    /**
     * An empty string means no times are cached; timesDate and lastUpdate use the same empty
     * default.
     */
    var timesJson: String
        get() = p.getString("times_json", "") ?: ""
        set(v) = p.edit().putString("times_json", v).apply()
    var timesDate: String
        get() = p.getString("times_date", "") ?: ""
        set(v) = p.edit().putString("times_date", v).apply()
    var lastUpdate: String
        get() = p.getString("last_update", "") ?: ""
        set(v) = p.edit().putString("last_update", v).apply()

    // Kayıtlı konumlar (JSON)
    var savedLocationsJson: String
        get() = p.getString("saved_locations", "[]") ?: "[]"
        set(v) = p.edit().putString("saved_locations", v).apply()
    /**
     * An empty string means no saved location is marked active.
     */
    var activeLocationId: String
        get() = p.getString("active_location_id", "") ?: ""
        set(v) = p.edit().putString("active_location_id", v).apply()

    /**
     * Every call re-parses the stored JSON string, so the returned list is a fresh copy each time.
     */
    fun getSavedLocations(): List<Location> = Location.listFromJson(savedLocationsJson)
    fun setSavedLocations(list: List<Location>) { savedLocationsJson = Location.listToJson(list) }

    /**
     * Each property setter calls apply() on its own, so these six writes are separate edits rather
     * than one atomic change.
     */
    fun applyLocation(loc: Location) {
        lat = loc.lat; lon = loc.lon
        cityName = loc.city; districtName = loc.district
        activeLocationId = loc.id
        timesDate = "" // eski konumun vakitlerini geçersiz kıl
    }

    // Tetiklenmiş uyarıların anahtarları
    var firedAlerts: MutableSet<String>
        get() = p.getStringSet("fired_alerts", emptySet())?.toMutableSet() ?: mutableSetOf()
        set(v) = p.edit().putStringSet("fired_alerts", v).apply()

    companion object {
        @Volatile private var inst: Prefs? = null
        // Double-checked locking: the volatile field makes a published instance visible across
        // threads, and the second null check inside synchronized stops two threads from each
        // creating one.
        fun get(ctx: Context): Prefs = inst ?: synchronized(this) {
            // applicationContext is used so the singleton does not keep a passed-in Activity
            // alive.
            inst ?: Prefs(ctx.applicationContext.getSharedPreferences("namaz_prefs", Context.MODE_PRIVATE)).also { inst = it }
        }
    }
}
