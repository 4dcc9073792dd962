/*
 * Runs NamazService and its boot and heartbeat paths against stored prefs, then checks the status
 * notification, the alerts, and the scheduled alarms. Each test writes today's times as offsets
 * from the fixed clock through the times helper, calls startService, and reads back the shown text
 * or the keys recorded in prefs.firedAlerts. Alerts are keyed by date and kind, and that key is
 * what stops a repeat on the same day. Heartbeat scheduling, restart, stopAll, and BootReceiver
 * are checked through the shadow AlarmManager and the started and stopped services.
 */
package com.ixtavo.namaz

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ServiceTest : AppTest() {

    /**
     * ISO date, the same form as timesDate and the prefix of each fired-alert key.
     */
    private val today get() = LocalDate.now().toString()
    /**
     * Alarms currently scheduled, read through the shadow AlarmManager.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val started get() = shadowOf(app).nextStartedService?.component?.className

    /** Stores today's times at these minutes from now, as MainActivity does after a load. */
    private fun times(vararg min: Long) {
        val t = min.map { hm(it) }
        // Offsets go in the day's order: Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha.
        prefs.timesJson = PrayerTimes(t[0], t[1], t[2], t[3], t[4], t[5], "").toJson()
        prefs.timesDate = today
    }

    /** The alert keys fired today, without the date. */
    private fun fired() = prefs.firedAlerts.map { it.substringAfter(':') }.toSet()

    @Test fun statusShowsNextPrayerItsTimeAndTimeLeftAndSetsTheHeartbeat() {
        nowAt(12)
        times(-300, -200, -60, 97, 200, 300)
        startService()
        // 97 minutes is shown as "1 sa 37 dk" (97 = 60 + 37).
        assertEquals("İkindi  ${hm(97)} | 1 sa 37 dk kaldı", shown(NamazService.STATUS_ID))
        // Starting the service also sets the heartbeat, which appears as two alarms.
        assertEquals(2, alarms.size)
        times(-300, -200, -60, 45, 200, 300)
        startService()
        // Under an hour, the hours part is left out.
        assertEquals("İkindi  ${hm(45)} | 45 dk kaldı", shown(NamazService.STATUS_ID))
    }

    @Test fun afterIshaStatusShowsTomorrowsFajr() {
        nowAt(12)
        // Every time today has passed, so the next prayer comes from tomorrow's cached day.
        times(-300, -250, -200, -150, -100, -50)
        cacheDay(app, LocalDate.now().plusDays(1), PrayerTimes("05:10", "06:40", "12:00", "15:00", "17:30", "19:00", ""))
        startService()
        val now = java.time.LocalTime.now()
        // The minutes left today plus 310, which is tomorrow's 05:10.
        val left = 1440 - (now.hour * 60 + now.minute) + 310
        assertEquals("Sabah (yarın)  05:10 | ${left / 60} sa ${left % 60} dk kaldı", shown(NamazService.STATUS_ID))
    }

    @Test fun alertAtThePrayerMinuteOrOneLateOncePerDayWithAHadith() {
        nowAt(12); prefs.notifyKerahat = false
        // A key from another date must be dropped once today's alert is recorded.
        prefs.firedAlerts = mutableSetOf("2000-01-01:vak_Fajr")
        times(-300, -240, 0, 100, 200, 300)
        startService()
        assertEquals("Öğle Vakti — Darıca | Öğle vakti girdi.", shown(NamazService.ALERT_BASE))
        assertTrue(notif(NamazService.ALERT_BASE)!!.extras.getCharSequence("android.bigText")!!.contains("❝"))
        assertEquals(setOf("$today:vak_Dhuhr"), prefs.firedAlerts)
        // The alert is cleared but its key stays, so a second start must not post it again.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        startService()
        assertNull(notif(NamazService.ALERT_BASE))

        // The alert fires at the minute itself or one minute late, but not two minutes late and
        // not one minute early.
        for ((dhuhr, fires) in listOf(-1L to true, -2L to false, 1L to false)) {
            prefs.firedAlerts = mutableSetOf()
            times(-300, -240, dhuhr, 100, 200, 300)
            startService()
            assertEquals("Dhuhr at $dhuhr", fires, "vak_Dhuhr" in fired())
        }
        // The day's last time alerts too, though no time of the day is left after it.
        prefs.firedAlerts = mutableSetOf()
        times(-300, -240, -200, -100, -50, 0)
        startService()
        assertEquals(setOf("vak_Isha"), fired())
    }

    @Test fun reminderAndSunriseAlertsFollowTheirSettings() {
        nowAt(12); prefs.notifyKerahat = false
        prefs.reminderMin = 10
        // A 10-minute reminder with Asr 10 minutes away fires; Sunrise at this minute does not
        // alert yet.
        times(-300, 0, -60, 10, 200, 300)
        startService()
        assertEquals(setOf("rem_Asr_10"), fired())
        assertTrue(shown(NamazService.ALERT_BASE)!!.startsWith("Namaz Vakti Yaklaşıyor | İkindi vaktine 10 dakika kaldı"))
        // With notifySunrise on and the reminder off, the same Sunrise minute now alerts.
        prefs.firedAlerts = mutableSetOf(); prefs.reminderMin = 0; prefs.notifySunrise = true
        startService()
        assertEquals(setOf("vak_Sunrise"), fired())
    }

    @Test fun kerahatAlertsAtEachWindowAndGurubReminder() {
        nowAt(12)
        // These offsets make all three kerahat windows alert at this minute.
        times(-300, 0, 40, 100, 45, 300)
        startService()
        assertEquals(setOf("kvak_Güneş Doğuşu", "kvak_Zeval", "kvak_Gurub"), fired())
        prefs.firedAlerts = mutableSetOf()
        // Moving Maghrib 15 minutes further off turns the Gurub alert into its 15-minute reminder.
        times(-300, -100, -60, 100, 60, 300)
        startService()
        assertEquals(setOf("krem_Gurub_15"), fired())
        assertTrue(shown(NamazService.ALERT_BASE)!!.startsWith("Kerahat Vakti Yaklaşıyor"))
        prefs.firedAlerts = mutableSetOf(); prefs.notifyKerahat = false
        // The same offsets alert nothing once kerahat alerts are off.
        times(-300, 0, 40, 100, 45, 300)
        startService()
        assertEquals(emptySet<String>(), fired())
    }

    @Test fun restartAndStopAll() {
        // restart shows up as a stop followed by a start.
        NamazService.restart(app)
        assertEquals(NamazService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(NamazService::class.java.name, started)
        NamazService.scheduleHeartbeat(app)
        // stopAll clears the heartbeat alarms as well as stopping the service.
        NamazService.stopAll(app)
        assertTrue(alarms.isEmpty())
        assertEquals(NamazService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test fun bootStartsTheServiceOnlyWithStoredTimesAndSetsTheHeartbeatEitherWay() {
        // No times are stored yet, so boot only sets the heartbeat.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        idleUntil { true }
        assertNull(started)
        assertEquals(2, alarms.size)
        times(-60, 0, 60, 120, 180, 240)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        idleUntil { true }
        assertEquals(NamazService::class.java.name, started)
        // A start refused at boot still leaves the heartbeat set.
        NamazService.cancelHeartbeat(app)
        // The wrapper throws on any foreground start, the way the system can refuse one at boot.
        val refusing = object : ContextWrapper(app) {
            override fun startForegroundService(service: Intent?) = throw IllegalStateException("refused")
        }
        BootReceiver().onReceive(refusing, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(2, alarms.size)
    }

    @Test fun heartbeatAlarmSetsTheNextOneAndStartsTheService() {
        NamazService.scheduleHeartbeat(app)
        val am = app.getSystemService(AlarmManager::class.java)
        // Keeps one scheduled alarm's PendingIntent, then cancels all alarms, so any alarms that
        // follow must come from firing it.
        val fired = alarms.first()
        alarms.forEach { am.cancel(it.operation) }
        fired.operation!!.send()
        idleUntil { true }
        // Firing the alarm sets the heartbeat again and starts the service.
        assertEquals(2, alarms.size)
        assertEquals(NamazService::class.java.name, started)
    }
}
