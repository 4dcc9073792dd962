/*
 * Holds one day's six prayer times as "HH:mm" strings plus a formatted Hijri date, and converts
 * between that model and flat JSON. fromApiData builds an instance from a timings object and an
 * optional hijri object. toJson and fromJson round-trip it through the same keys listed in KEYS.
 * minutesFor turns a single time into minutes since midnight.
 */
package com.ixtavo.namaz

import org.json.JSONObject

data class PrayerTimes(
    val fajr: String,
    val sunrise: String,
    val dhuhr: String,
    val asr: String,
    val maghrib: String,
    val isha: String,
    val hijri: String
) {
    fun toJson(): String = JSONObject().apply {
        put("Fajr", fajr); put("Sunrise", sunrise); put("Dhuhr", dhuhr)
        put("Asr", asr); put("Maghrib", maghrib); put("Isha", isha)
        put("Hijri", hijri)
    }.toString()

    /** Verilen vaktin gün içindeki dakikası ("SS:dd" → SS*60+dd); geçersiz ise -1 */
    fun minutesFor(key: String): Int {
        // The key must exactly match a KEYS entry, or -1 is returned before any parsing; take(5)
        // keeps only the "HH:mm" prefix, so "05:12 (+03)" becomes "05:12".
        val s = when (key) {
            "Fajr" -> fajr
            "Sunrise" -> sunrise
            "Dhuhr" -> dhuhr
            "Asr" -> asr
            "Maghrib" -> maghrib
            "Isha" -> isha
            else -> return -1
        }.trim().take(5)
        // "05:12" gives 5*60+12 = 312; a missing colon or a non-numeric part throws, which yields
        // -1.
        return try { val p = s.split(":"); p[0].toInt() * 60 + p[1].toInt() } catch (e: Exception) { -1 }
    }

    companion object {
        /**
         * Indexed in parallel with KEYS, so TR_NAMES[i] is the display name for KEYS[i].
         */
        val TR_NAMES = listOf("Sabah", "Güneş", "Öğle", "İkindi", "Akşam", "Yatsı")
        val KEYS = listOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha")

        /**
         * Returns null if the JSON is malformed or any time key is missing; only Hijri is optional
         * and falls back to an empty string.
         */
        fun fromJson(json: String): PrayerTimes? = try {
            val o = JSONObject(json)
            PrayerTimes(
                o.getString("Fajr").take(5), o.getString("Sunrise").take(5),
                o.getString("Dhuhr").take(5), o.getString("Asr").take(5),
                o.getString("Maghrib").take(5), o.getString("Isha").take(5),
                o.optString("Hijri", "")
            )
        } catch (e: Exception) { null }

        fun fromApiData(timings: JSONObject, hijriObj: JSONObject?): PrayerTimes {
            fun t(k: String) = timings.getString(k).take(5)
            val hijri = if (hijriObj != null) try {
                // Index 0 is empty so the month number maps directly (1 is Muharrem); an
                // out-of-range number yields an empty month name instead of throwing.
                val months = listOf("", "Muharrem", "Safer", "Rebiülevvel", "Rebiülahir",
                    "Cemaziyelevvel", "Cemaziyelahir", "Recep", "Şaban", "Ramazan", "Şevval", "Zilkade", "Zilhicce")
                // Leading zeros are stripped, so day "05", month 9 and year "1445" produce "5
                // Ramazan 1445".
                val day = hijriObj.getString("day").trimStart('0')
                val m = hijriObj.getJSONObject("month").getInt("number")
                val y = hijriObj.getString("year")
                "$day ${months.getOrElse(m) { "" }} $y"
            } catch (e: Exception) { "" } else ""
            // t throws when a timing key is missing, unlike the Hijri part, which falls back to
            // "".
            return PrayerTimes(t("Fajr"), t("Sunrise"), t("Dhuhr"), t("Asr"),
                t("Maghrib"), t("Isha"), hijri)
        }
    }
}
