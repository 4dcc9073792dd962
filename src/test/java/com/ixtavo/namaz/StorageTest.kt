/*
 * Checks that Prefs returns saved places as stored, and that applying one makes it active, copies
 * its coordinates and district, and clears the cached times date. It also checks that a single
 * incomplete entry makes the whole saved list read as empty.
 */
package com.ixtavo.namaz

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StorageTest : AppTest() {

    @Test fun savedPlacesRoundTripAndApplyingOneMakesItActive() {
        val p = prefs
        val a = Location("a", "Ev", "Kocaeli", "Darıca", 40.7622, 29.3776)
        val b = Location("b", "İş", "İstanbul", "Fatih", 41.0186, 28.9397)
        p.setSavedLocations(listOf(a, b))
        assertEquals(listOf(a, b), p.getSavedLocations())
        // Set to a non-empty value so the check below shows that applyLocation resets it.
        p.timesDate = "2026-01-01"
        p.applyLocation(b)
        assertEquals("b", p.activeLocationId)
        assertEquals(41.0186, p.lat, 0.0)
        assertEquals("Fatih", p.districtName)
        assertEquals("", p.timesDate)
    }

    @Test fun oneBadSavedPlaceDiscardsTheWholeList() {
        val p = prefs
        // The second entry has only an id, so reading fails for all entries, not just that one.
        p.savedLocationsJson = """[{"id":"a","displayName":"Ev","lat":1,"lon":2},{"id":"b"}]"""
        assertTrue(p.getSavedLocations().isEmpty())
        p.savedLocationsJson = """[{"id":"a","displayName":"Ev","lat":1,"lon":2}]"""
        // City is absent here; the entry still loads, and its city reads as empty.
        assertEquals("", p.getSavedLocations()[0].city)
    }
}
