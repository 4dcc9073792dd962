// Stand-in for the geocoder that ApiHelper.geocode calls: GET /search?q={district}, {city}, Türkiye
// &format=json&limit=1. It looks the district and city up, without regard to case (Turkish letters
// included), in the short list stubs/data/places.tsv and answers [{"lat":..,"lon":..}], or [] when
// nothing matches.
package com.ixtavo.namaz.stubs

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object GeocoderStub {
    private val TR = Locale("tr", "TR")

    fun handle(ex: HttpExchange): String {
        val parts = Stubs.query(ex).getValue("q").split(',').map { it.trim().lowercase(TR) }
        val match = File("stubs/data/places.tsv").readLines().drop(1).map { it.split('\t') }
            .firstOrNull { it[0].lowercase(TR) == parts.getOrNull(0) && it[1].lowercase(TR) == parts.getOrNull(1) }
        val result = JSONArray()
        if (match != null) result.put(JSONObject().put("lat", match[2]).put("lon", match[3]))
        return result.toString()
    }
}
