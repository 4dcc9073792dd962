/*
 * Drives MainActivity under Robolectric and checks what the screen shows. The header, dates,
 * next-prayer card and six-row list are checked after launch, and again after the 30-second clock
 * tick once time has moved on. Other tests cover the offline and failure toasts, pull-to-refresh,
 * switching place from the header dialog and the Locations screen, the Friday card's refresh and
 * image share, exit, and the first-start permission and battery prompts. Each test sets the clock
 * and coordinates through AppTest's helpers before launching. The launch fills the day cache that
 * the tests then read back.
 */
package com.ixtavo.namaz

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {

    /**
     * Rows follow the day's order, so index 0 is Fajr and index 5 is Isha.
     */
    private fun MainActivity.row(i: Int) = findViewById<LinearLayout>(R.id.listPrayers).getChildAt(i)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** Runs the screen's 30-second clock tick and the redraw it starts. */
    private fun tick() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); idleUntil { true } }

    @Test fun todaysTimesShowPlaceDatesNextPrayerAndList() {
        prefs.lat = 40.0; prefs.lon = nowAt(10)
        val a = launchMain()
        // The launch has already filled the day cache, so today's times can be read back for
        // comparison.
        val today = ApiHelper.getCachedTimings(app, LocalDate.now())!!
        assertEquals("Darıca", a.text(R.id.tvDistrict))
        // Matches, for example, "5 Cemaziyelahir 1448": a day, one word, and a year in the 1400s.
        assertTrue(today.hijri, today.hijri.matches(Regex("\\d+ \\S+ 14\\d\\d")))
        assertEquals(today.hijri, a.text(R.id.tvHijri))
        assertTrue(a.text(R.id.tvGregorian).matches(Regex("${LocalDate.now().dayOfMonth} \\S+ ${LocalDate.now().year}")))
        assertTrue(a.text(R.id.tvLastUpdate).endsWith("'de güncellendi"))
        assertEquals("Öğle", a.text(R.id.tvNextName))
        assertEquals(today.dhuhr, a.text(R.id.tvNextTime))
        // The hours part is optional, so both "1 sa 5 dk" and "45 dk" pass.
        assertTrue(a.text(R.id.tvCountdown).matches(Regex("(\\d+ sa )?\\d+ dk")))
        assertEquals(6, a.findViewById<LinearLayout>(R.id.listPrayers).childCount)
        assertEquals(listOf("Sabah", today.fajr), listOf(a.row(0).text(R.id.tvName), a.row(0).text(R.id.tvTime)))
        // A past row is dimmed to white24, the next prayer is full white, and later rows are
        // white70.
        val color = { i: Int -> a.row(i).findViewById<TextView>(R.id.tvName).currentTextColor }
        assertEquals(app.getColor(R.color.white24), color(0))
        assertEquals(app.getColor(R.color.white), color(2))
        assertEquals(app.getColor(R.color.white70), color(3))
        // The loaded times are also saved to prefs, where the service and the offline path read
        // them.
        assertEquals(today.toJson(), prefs.timesJson)
        // Öğle passes while the screen stays open: the next tick moves the card and list on.
        nowAt(13)
        tick()
        assertEquals(listOf("İkindi", today.asr), listOf(a.text(R.id.tvNextName), a.text(R.id.tvNextTime)))
        assertEquals(app.getColor(R.color.white), color(3))
    }

    @Test fun withoutServerStoredTimesShowWithOfflineToastElseFailureToast() = serverDown("namaz.timesApi") {
        launchMain()
        assertEquals("Vakitler yüklenemedi. İnternet bağlantısını kontrol edin.", ShadowToast.getTextOfLatestToast())
        // Stored times now exist, so the second launch can fall back to them.
        prefs.timesJson = PrayerTimes("00:01", "00:02", "00:03", "00:04", "00:05", "00:06", "").toJson()
        ShadowToast.reset() // else the first toast would end the wait for the second load at once
        val a = launchMain()
        assertEquals("Çevrimdışı veri gösteriliyor", ShadowToast.getTextOfLatestToast())
        // Row 5 shows the stored Isha, which proves the list came from prefs and not from the
        // server.
        assertEquals("00:06", a.row(5).text(R.id.tvTime))
    }

    @Test fun afterIshaShowsTomorrowsFajrFromTheMonthPrefetch() {
        prefs.lat = 40.0; prefs.lon = nowAt(22)
        hm(0)
        val a = launchMain()
        // Tomorrow's entry exists only because launching also prefetched the coming days.
        val tomorrow = ApiHelper.getCachedTimings(app, LocalDate.now().plusDays(1))!!
        assertEquals("Sabah (yarın)", a.text(R.id.tvNextName))
        assertEquals(tomorrow.fajr, a.text(R.id.tvNextTime))
        val now = LocalTime.now()
        // The minutes left today plus tomorrow's Fajr minutes; at 22:30 with Fajr 05:10 this is
        // 1440 - 1350 + 310 = 400, shown as "6 sa 40 dk".
        val left = 1440 - (now.hour * 60 + now.minute) + tomorrow.minutesFor("Fajr")
        assertEquals("${left / 60} sa ${left % 60} dk", a.text(R.id.tvCountdown))
        // After Isha the list already holds tomorrow's times, not today's.
        assertEquals(tomorrow.isha, a.row(5).text(R.id.tvTime))
        // Past midnight the tick shows those times as today's, counting down to their Fajr.
        nowAt(1)
        hm(0)
        tick()
        assertEquals("Sabah", a.text(R.id.tvNextName))
        // Now that the clock is past midnight, the countdown is simply Fajr minutes minus current
        // minutes, with no day added.
        val fajrLeft = tomorrow.minutesFor("Fajr") - LocalTime.now().let { it.hour * 60 + it.minute }
        assertEquals("${fajrLeft / 60} sa ${fajrLeft % 60} dk", a.text(R.id.tvCountdown))
    }

    @Test fun pullToRefreshClearsTheDayCacheAndLoadsAgain() {
        prefs.lat = 40.0; prefs.lon = nowAt(10)
        val a = launchMain()
        val fetched = a.row(0).text(R.id.tvTime)
        // Fake times replace the fetched ones so the test can tell whether refresh really
        // refetched.
        cacheDay(app, LocalDate.now(), PrayerTimes("01:11", "02:22", "03:33", "04:44", "05:55", "06:06", ""))
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The refresh listener is read from a private field by reflection so it can be fired
        // without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        awaitLoad(a)
        // Refresh cleared the fake entry and fetched again, so the cache holds the first fetched
        // Fajr, not "01:11".
        assertEquals(fetched, ApiHelper.getCachedTimings(app, LocalDate.now())!!.fajr)
        assertEquals(fetched, a.row(0).text(R.id.tvTime))
        assertFalse(swipe.isRefreshing)
    }

    @Test fun pickingAnotherPlaceAppliesItRestartsTheServiceAndShowsItsTimes() {
        val lon = nowAt(10)
        val home = Location("a", "Ev", "Kocaeli", "Darıca", 40.0, lon)
        // Eight degrees of longitude shift sun-based times by about 32 minutes, so the next prayer
        // time must differ between the two places.
        val far = Location("b", "Uzak", "Van", "Merkez", 40.0, lon + 8)
        prefs.setSavedLocations(listOf(home, far)); prefs.applyLocation(home)
        val a = launchMain()
        val before = a.text(R.id.tvNextTime)
        a.findViewById<View>(R.id.cardHeader).performClick()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // The active place is marked with a check, and the other is indented to line up with it.
        assertEquals(listOf("✓  Ev", "    Uzak"), (0..1).map { d.listView.adapter.getItem(it).toString() })
        // Position 1 selects "Uzak", the second saved place.
        d.listView.performItemClick(null, 1, 1)
        awaitLoad(a)
        assertEquals("b", prefs.activeLocationId)
        // Picking a place restarts the service, which shows up here as a stop.
        assertEquals(NamazService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals("Merkez", a.text(R.id.tvDistrict))
        val after = a.text(R.id.tvNextTime)
        assertNotEquals(before, after)
        startService()
        // The status text before " |" ends with the next time, so the service has picked up the
        // new place's times.
        assertTrue(shown(NamazService.STATUS_ID)!!.substringBefore(" |").endsWith(after))

        a.findViewById<View>(R.id.cardHeader).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idleUntil { true }
        assertEquals(LocationsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // Switching back on the Locations screen: the main screen loads that place's times on resume.
        Robolectric.buildActivity(LocationsActivity::class.java).setup().get()
            .findViewById<LinearLayout>(R.id.listLocations).getChildAt(0).performClick()
        // A pause and resume of the main screen is what makes it load the active place again.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(a); callActivityOnResume(a) }
        idleUntil { a.text(R.id.tvNextTime) == before }
        assertEquals("Darıca" to before, a.text(R.id.tvDistrict) to a.text(R.id.tvNextTime))
        startService()
        assertTrue(shown(NamazService.STATUS_ID)!!.substringBefore(" |").endsWith(before))
    }

    /**
     * With no saved places there is no list to offer, so the header goes straight to Locations.
     */
    @Test fun withNoSavedPlacesTheHeaderOpensLocations() {
        val a = launchMain()
        a.findViewById<View>(R.id.cardHeader).performClick()
        assertEquals(LocationsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /**
     * Native graphics mode makes bitmaps hold real drawn pixels, which the decode and pixel checks
     * below need.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun fridayCardRefreshCollectsFridayTextsAndShareSendsTheImage() {
        val a = launchMain()
        val friday = LocalDate.now().dayOfWeek == DayOfWeek.FRIDAY
        // The Friday card is visible only when the test runs on a Friday.
        assertEquals(if (friday) View.VISIBLE else View.GONE, a.findViewById<View>(R.id.cardCuma).visibility)
        a.findViewById<View>(R.id.btnCumaRefresh).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // Four of the bundled hadiths and three of the server's mention Cuma; the three are new to the pool.
        assertEquals("7 Cuma içeriği güncellendi", ShadowToast.getTextOfLatestToast())
        assertEquals("Bugün mübarek Cuma günüdür.  (23 içerik)", a.text(R.id.tvCumaCount))

        a.findViewById<View>(R.id.btnCumaShare).performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        // Share goes through a chooser that wraps the send intent carrying the image's content
        // Uri.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The Uri authority must match the app's file provider.
        assertEquals("com.ixtavo.namaz.provider", uri.authority)
        // A PNG's header holds its width and height at bytes 16..23.
        val png = java.nio.ByteBuffer.wrap(File(app.cacheDir, "cuma_paylas.png").readBytes())
        assertEquals(listOf(0x89504E47.toInt(), 1080, 1080), listOf(png.getInt(0), png.getInt(16), png.getInt(20)))
        // A long text is cut to fit: none of its pale pixels fall below the bottom line.
        val long = CumaShareHelper.CumaContent("Cuma günü ".repeat(120), "Kaynak")
        // generateImage is private, so it is reached by reflection and invoked on the
        // CumaShareHelper object.
        val image = CumaShareHelper::class.java.getDeclaredMethod("generateImage", Context::class.java, long.javaClass)
            .apply { isAccessible = true }.invoke(CumaShareHelper, app, long) as File
        val bmp = image.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Checks every pixel in the bottom 80 rows, 1000 to 1079.
        assertTrue((1000 until 1080).none { y -> (0 until 1080).any { x -> Color.green(bmp.getPixel(x, y)) > 200 } })
    }

    @Test fun exitAfterConfirmStopsServiceAndHeartbeatAndCloses() {
        val a = launchMain()
        a.findViewById<View>(R.id.btnExit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
        assertEquals(NamazService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Exit also cancels the heartbeat alarms.
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isEmpty())
        assertTrue(a.isFinishing)
    }

    @Test fun firstStartAsksNotificationPermissionAndShowsBatteryDialogOnce() {
        val a = launchMain()
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(a).lastRequestedPermission.requestedPermissions)
        // The battery dialog is still showing after the permission request.
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertTrue(texts(d.window!!.decorView).contains("Arka Plan İzni"))
        launchMain()
        // A second launch adds no dialog, so the prompt appears only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
