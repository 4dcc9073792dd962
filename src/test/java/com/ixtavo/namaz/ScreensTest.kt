/*
 * Tests the secondary screens under Robolectric: the monthly table, the qibla compass, Settings,
 * and the saved-places list with its add dialog. Each test builds its activity directly, or from
 * the intent the main screen started, and then drives views by id through the small Activity
 * helpers. Asynchronous work such as month loading and geocoding is awaited with idleUntil before
 * results are checked. The tests go through the UI and then check prefs and the day cache, so they
 * cover both what the screens show and what they store.
 */
package com.ixtavo.namaz

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

class ScreensTest : AppTest() {

    /**
     * Sets a field's text as if typed, without keyboard events.
     */
    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Null when no activity has been started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    // ── Aylık ──

    @Test fun monthlyTableHasADayPerRowTodayMarkedAndBackCloses() {
        val main = launchMain()
        main.click(R.id.btnMonthly)
        val intent = shadowOf(main).nextStartedActivity
        // Opening Monthly from the main screen's intent checks the real navigation path.
        val m = Robolectric.buildActivity(MonthlyActivity::class.java, intent).setup().get()
        // The spinner is hidden only after all the month's days have loaded, so this waits for the
        // whole table.
        idleUntil { m.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        val today = LocalDate.now()
        val table = m.findViewById<LinearLayout>(R.id.tableContainer)
        // Child 0 is the header, so today's row is child dayOfMonth; a 31-day month gives 32
        // children.
        assertEquals(1 + today.lengthOfMonth(), table.childCount)
        assertEquals(listOf("Gün") + PrayerTimes.TR_NAMES, texts(table.getChildAt(0)))
        val t = ApiHelper.getCachedTimings(m, today)!!
        val row = table.getChildAt(today.dayOfMonth)
        assertEquals(listOf("${today.dayOfMonth}", t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha), texts(row))
        // setBackgroundColor leaves a ColorDrawable, whose colour can be read back.
        assertEquals(m.getColor(R.color.surface_today), (row.background as ColorDrawable).color)
        // The title is a month name followed by the year.
        assertTrue(m.text(R.id.tvTitle).matches(Regex("\\S+ ${today.year}")))
        m.click(R.id.btnBack)
        assertTrue(m.isFinishing)
    }

    /**
     * With no server and no cache, every day comes back null.
     */
    @Test fun monthlyShowsDashesForADayThatCantBeHad() = serverDown("namaz.timesApi") {
        val m = Robolectric.buildActivity(MonthlyActivity::class.java).setup().get()
        idleUntil { m.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // Day 1's row shows its number followed by six dashes.
        assertEquals(listOf("1") + List(6) { "--:--" }, texts(m.findViewById<LinearLayout>(R.id.tableContainer).getChildAt(1)))
    }

    // ── Kıble ──

    @Test fun qiblaShowsBearingAndPlaceAndTurnsWithTheRotationSensor() {
        val sm = app.getSystemService(SensorManager::class.java)
        // A rotation vector sensor is registered so the activity finds one and listens.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sm).addSensor(sensor)
        val k = Robolectric.buildActivity(KiblaActivity::class.java).setup().get()
        // With the default Darıca coordinates, the bearing is shown rounded to whole degrees.
        assertEquals("Kıble yönü: 152°", k.text(R.id.tvBearing))
        assertEquals("Darıca", k.text(R.id.tvLocation))
        val card = k.findViewById<View>(R.id.compassContainer)
        val arrow = k.findViewById<View>(R.id.ivArrow)
        // Turned 90° about the vertical axis, then back: the card follows, the arrow keeps the qibla.
        for (z in listOf(0.7071f, 0f)) {
            val before = card.rotation
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(floatArrayOf(0f, 0f, z, 1f)).setTimestamp(1).build())
            assertNotEquals(before, card.rotation)
            // Normalises the difference into 0 to 360; for example, -207.735 % 360 + 360 gives
            // 152.265, and % 360 keeps it.
            assertEquals(152.265, ((arrow.rotation - card.rotation) % 360 + 360) % 360.0, 0.01)
        }
    }

    @Test fun qiblaMessagesForNoSensorAccuracyAndNoPlace() {
        // No sensor is registered here, so the screen starts with the unsupported-device text.
        var k = Robolectric.buildActivity(KiblaActivity::class.java).setup().get()
        assertEquals("Bu cihaz pusula sensörü desteklemiyor", k.text(R.id.tvCalibration))
        k.onAccuracyChanged(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        assertEquals("Ok yukarıyı gösterince kıbleye yönelmiş olursunuz", k.text(R.id.tvCalibration))
        k.onAccuracyChanged(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        assertTrue(k.text(R.id.tvCalibration).startsWith("Kalibrasyon gerekiyor"))
        // Zero coordinates count as no place being set.
        prefs.lat = 0.0; prefs.lon = 0.0
        k = Robolectric.buildActivity(KiblaActivity::class.java).setup().get()
        assertEquals(listOf("Konum bulunamadı", "Lütfen önce konum ayarlayın"), listOf(k.text(R.id.tvBearing), k.text(R.id.tvLocation)))
    }

    // ── Ayarlar ──

    @Test fun settingsShowAndSaveValuesAndBadNumbersKeepTheOldPair() {
        // Stored values that the form is expected to show on open.
        prefs.reminderMin = 5; prefs.lat = 40.7622; prefs.lon = 29.3776
        var s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(listOf("Kocaeli", "Darıca", "40.762200", "29.377600"),
            listOf(R.id.etCity, R.id.etDistrict, R.id.etLat, R.id.etLon).map { s.text(it) })
        // The gurub bar shows its 15-minute value without being set here.
        assertEquals(listOf("5 dk önce", "15 dk önce"), listOf(s.text(R.id.tvReminderVal), s.text(R.id.tvGurubVal)))
        s.findViewById<SeekBar>(R.id.seekGurub).progress = 0
        s.findViewById<SeekBar>(R.id.seekReminder).progress = 0
        // Zero means a different thing on each bar: the reminder fires at the prayer time, while
        // gurub has no reminder at all.
        assertEquals(listOf("Tam vakitte", "Hatırlatma yok"), listOf(s.text(R.id.tvReminderVal), s.text(R.id.tvGurubVal)))
        s.findViewById<SwitchMaterial>(R.id.switchSunrise).isChecked = true
        // Only the latitude is bad, yet both coordinates must keep their old values.
        s.type(R.id.etCity, "İstanbul"); s.type(R.id.etLat, "abc"); s.type(R.id.etLon, "28.9")
        s.click(R.id.btnSave)
        assertEquals(listOf(40.7622, 29.3776), listOf(prefs.lat, prefs.lon))
        // Fields other than the coordinates are still saved despite the bad latitude.
        assertEquals(listOf("İstanbul", "true", "0"), listOf(prefs.cityName, "${prefs.notifySunrise}", "${prefs.gurubKerahatRemMin}"))
        assertTrue(s.isFinishing)
        // Saving starts the service so it picks up the new settings.
        assertEquals(NamazService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // A comma as the decimal separator is accepted.
        s.type(R.id.etLat, "41,0186"); s.type(R.id.etLon, "28.9397")
        s.click(R.id.btnSave)
        assertEquals(listOf(41.0186, 28.9397), listOf(prefs.lat, prefs.lon))
    }

    @Test fun findCoordinatesAsksTheGeocoderAndRefusesAnEmptyField() {
        val s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // An empty district is refused before any lookup starts.
        s.type(R.id.etDistrict, "")
        s.click(R.id.btnGeocode)
        assertEquals("İl ve ilçe doldurun", ShadowToast.getTextOfLatestToast())
        // The city is lowercase and the district uppercase, yet the lookup still finds the place.
        s.type(R.id.etCity, "istanbul"); s.type(R.id.etDistrict, "ÜSKÜDAR")
        s.click(R.id.btnGeocode)
        // The button stays disabled while the lookup runs, so its return marks the end.
        idleUntil { s.findViewById<View>(R.id.btnGeocode).isEnabled }
        assertEquals("Konum bulundu ✓", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("41.022700", "29.015200"), listOf(s.text(R.id.etLat), s.text(R.id.etLon)))
        assertEquals("Koordinatları Otomatik Bul", s.text(R.id.btnGeocode))
        // A found location is written to prefs straight away, before any Save.
        assertEquals(41.0227, prefs.lat, 0.0)
        s.type(R.id.etDistrict, "Yokköy")
        s.click(R.id.btnGeocode)
        idleUntil { s.findViewById<View>(R.id.btnGeocode).isEnabled }
        assertEquals("Konum bulunamadı", ShadowToast.getTextOfLatestToast())
    }

    @Test fun ringtoneAnswerIsStoredTestPostsAHadithNotificationManageOpensLocations() {
        val s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        s.click(R.id.rowSound)
        val pick = shadowOf(s).nextStartedActivityForResult.intent
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.action)
        val tone = Uri.parse("content://media/internal/audio/media/7")
        // A picker result that carries a Uri stores it as the sound.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        assertEquals(tone.toString(), prefs.notifSoundUri)
        assertEquals(prefs.notifSoundTitle, s.text(R.id.tvSoundTitle))
        s.click(R.id.rowSound)
        // A result with no picked Uri means silent: an empty Uri with the title "Sessiz".
        shadowOf(s).receiveResult(shadowOf(s).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals(listOf("", "Sessiz", "Sessiz"), listOf(prefs.notifSoundUri, prefs.notifSoundTitle, s.text(R.id.tvSoundTitle)))

        s.click(R.id.btnTest)
        // The test notification is posted under id 998.
        val n = app.getSystemService(NotificationManager::class.java).activeNotifications.first { it.id == 998 }.notification
        assertEquals(R.drawable.ic_mosque_notif, n.smallIcon.resId)
        assertEquals("Test Bildirimi", n.extras.getCharSequence("android.title").toString())
        // Its body carries a hadith in quotation marks.
        assertTrue(n.extras.getCharSequence("android.bigText").toString().contains("❝"))

        s.click(R.id.btnManageLocations)
        assertEquals(LocationsActivity::class.java.name, started(s))
    }

    // ── Konumlar ──

    private fun addDialog(l: LocationsActivity): AlertDialog {
        l.click(R.id.btnAdd)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Fills only the name and latitude; the other dialog fields keep the values the dialog starts
     * with.
     */
    private fun add(l: LocationsActivity, name: String, lat: String) = addDialog(l).run {
        findViewById<TextView>(R.id.etLocName)!!.text = name
        findViewById<TextView>(R.id.etLocLat)!!.text = lat
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
    }

    @Test fun savedPlacesListAddSwitchAndDelete() {
        val l = Robolectric.buildActivity(LocationsActivity::class.java).setup().get()
        val list = l.findViewById<LinearLayout>(R.id.listLocations)
        // An empty list shows a single hint text in place of rows.
        assertEquals(listOf("Henüz kayıtlı konum yok.\nSağ üstteki + ile ekleyin."), texts(list))
        add(l, "Ev", "40.7622")
        add(l, "Bozuk", "kırk")
        // An unparseable latitude is refused with a toast and is not saved.
        assertEquals("Koordinatlar geçersiz", ShadowToast.getTextOfLatestToast())
        add(l, "İş", "41.0186")
        assertEquals(listOf("Ev", "İş"), prefs.getSavedLocations().map { it.displayName })
        // A row's subtitle joins the coordinates and the district and city; the longitude and
        // place come from the dialog's starting values.
        assertEquals(listOf("Ev", "40.7622, 29.3776  •  Darıca, Kocaeli"), texts(list.getChildAt(0)).take(2))

        // Seeds today's cache so the test can see that switching place clears it.
        cacheDay(app, LocalDate.now(), PrayerTimes("01:11", "02:22", "03:33", "04:44", "05:55", "06:06", ""))
        list.getChildAt(1).performClick()
        assertEquals(prefs.getSavedLocations()[1].id, prefs.activeLocationId)
        assertEquals("İş seçildi", ShadowToast.getTextOfLatestToast())
        // Switching place empties the day cache, so the old place's times are not shown.
        assertNull(ApiHelper.getCachedTimings(app, LocalDate.now()))
        assertTrue(list.getChildAt(1).findViewById<android.widget.RadioButton>(R.id.rbActive).isChecked)

        list.getChildAt(1).findViewById<View>(R.id.btnDelete).performClick()
        // The active place cannot be deleted.
        assertEquals("Aktif konum silinemez", ShadowToast.getTextOfLatestToast())
        list.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(listOf("İş"), prefs.getSavedLocations().map { it.displayName })
        // The deleted row also leaves the list on screen.
        assertEquals(1, list.childCount)
    }

    @Test fun addDialogFindsCoordinatesWithTheGeocoder() {
        val l = Robolectric.buildActivity(LocationsActivity::class.java).setup().get()
        val d = addDialog(l)
        val status = d.findViewById<TextView>(R.id.tvLocStatus)!!
        val find = d.findViewById<View>(R.id.btnLocGeocode)!!
        // An empty city stops the lookup and sets only the status text.
        d.findViewById<TextView>(R.id.etLocCity)!!.text = ""
        find.performClick()
        assertEquals("İl ve ilçe girin", status.text.toString())
        d.findViewById<TextView>(R.id.etLocCity)!!.text = "Ankara"
        d.findViewById<TextView>(R.id.etLocDistrict)!!.text = "Çankaya"
        find.performClick()
        // The find button is disabled while the lookup runs, so its return marks the end.
        idleUntil { find.isEnabled }
        assertEquals("Koordinatlar bulundu", status.text.toString())
        assertEquals("39.917900", d.findViewById<TextView>(R.id.etLocLat)!!.text.toString())
    }
}
