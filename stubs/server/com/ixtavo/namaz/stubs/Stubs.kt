// Starts the stand-ins for the app's three outside servers on 127.0.0.1 (free ports) and points the
// app's settings at them: namaz.timesApi (PrayerTimesStub), namaz.geocodeApi (GeocoderStub) and
// namaz.hadithApi (HadithStub). Used by the tests and by the start (start/StartApp.kt).
package com.ixtavo.namaz.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object Stubs {

    /** Starts the three stubs once per class loader and sets the settings. */
    fun start() = started

    private val started by lazy {
        System.setProperty("namaz.timesApi", serve(PrayerTimesStub::handle))
        System.setProperty("namaz.geocodeApi", serve(GeocoderStub::handle))
        System.setProperty("namaz.hadithApi", serve(HadithStub::handle))
        true
    }

    private fun serve(handler: (HttpExchange) -> String): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val (status, body) = try { 200 to handler(ex) } catch (e: Exception) { 400 to "{\"error\":\"${e.message}\"}" }
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    /** The request's query parameters, decoded. */
    fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}
