/*
 * Holds one saved place with its coordinates. It converts a place to and from an org.json object,
 * and a whole list to and from a JSON array string for storage.
 */
package com.ixtavo.namaz

import org.json.JSONArray
import org.json.JSONObject

data class Location(
    val id: String,
    val displayName: String,
    val city: String,
    val district: String,
    val lat: Double,
    val lon: Double
) {
    fun toJson() = JSONObject()
        .put("id", id)
        .put("displayName", displayName)
        .put("city", city)
        .put("district", district)
        .put("lat", lat)
        .put("lon", lon)

    companion object {
        // id, displayName, lat and lon are required and throw JSONException when missing; city and
        // district fall back to optString's default.
        fun fromJson(o: JSONObject) = Location(
            id = o.getString("id"),
            displayName = o.getString("displayName"),
            city = o.optString("city"),
            district = o.optString("district"),
            lat = o.getDouble("lat"),
            lon = o.getDouble("lon")
        )

        fun listToJson(list: List<Location>): String {
            val arr = JSONArray()
            list.forEach { arr.put(it.toJson()) }
            return arr.toString()
        }

        // Any parse failure, even in a single element, yields an empty list rather than a partial
        // one.
        fun listFromJson(json: String): List<Location> = try {
            val arr = JSONArray(json)
            (0 until arr.length()).map { fromJson(arr.getJSONObject(it)) }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
