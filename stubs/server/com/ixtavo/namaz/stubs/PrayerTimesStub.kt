// Stand-in for the prayer-times server that ApiHelper calls: GET /timings/{dd-MM-yyyy} and
// /calendar/{yyyy}/{MM}, each with latitude, longitude and method=13 (Türkiye's Diyanet: Fajr angle
// 18°, Isha angle 17°). It computes the times with the adhan library for the asked place and date,
// as HH:mm in this machine's time zone, and the Hijri date with java.time's HijrahDate.
package com.ixtavo.namaz.stubs

import com.batoulapps.adhan.CalculationParameters
import com.batoulapps.adhan.Coordinates
import com.batoulapps.adhan.data.DateComponents
import com.sun.net.httpserver.HttpExchange
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import org.json.JSONArray
import org.json.JSONObject

object PrayerTimesStub {
    private val FMT = DateTimeFormatter.ofPattern("dd-MM-yyyy")

    fun handle(ex: HttpExchange): String {
        val q = Stubs.query(ex)
        val lat = q.getValue("latitude").toDouble()
        val lon = q.getValue("longitude").toDouble()
        val path = ex.requestURI.path.split('/').filter { it.isNotEmpty() }
        val data: Any = when (path.getOrNull(path.size - 2)) {
            "timings" -> day(lat, lon, LocalDate.parse(path.last(), FMT))
            else -> {
                // /calendar/{yyyy}/{MM}: every day of that month.
                val first = LocalDate.of(path[path.size - 2].toInt(), path.last().toInt(), 1)
                JSONArray((0 until first.lengthOfMonth()).map { day(lat, lon, first.plusDays(it.toLong())) })
            }
        }
        return JSONObject().put("code", 200).put("data", data).toString()
    }

    private fun day(lat: Double, lon: Double, date: LocalDate): JSONObject {
        val t = com.batoulapps.adhan.PrayerTimes(Coordinates(lat, lon),
            DateComponents(date.year, date.monthValue, date.dayOfMonth), CalculationParameters(18.0, 17.0))
        val hm = SimpleDateFormat("HH:mm")
        val timings = JSONObject().put("Fajr", hm.format(t.fajr)).put("Sunrise", hm.format(t.sunrise))
            .put("Dhuhr", hm.format(t.dhuhr)).put("Asr", hm.format(t.asr))
            .put("Maghrib", hm.format(t.maghrib)).put("Isha", hm.format(t.isha))
        val h = HijrahDate.from(date)
        val hijri = JSONObject().put("day", "%02d".format(h.get(ChronoField.DAY_OF_MONTH)))
            .put("month", JSONObject().put("number", h.get(ChronoField.MONTH_OF_YEAR)))
            .put("year", h.get(ChronoField.YEAR).toString())
        return JSONObject().put("timings", timings)
            .put("date", JSONObject().put("hijri", hijri).put("gregorian", JSONObject().put("date", date.format(FMT))))
    }
}
