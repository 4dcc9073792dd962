package com.ixtavo.namaz

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixtavo.namaz.stubs.Stubs
import java.time.Duration
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each test gets a new app with empty storage, the stand-in servers, and the machine's zone back. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var app: Application
    val prefs get() = Prefs.get(app)

    @Before fun freshApp() {
        Stubs.start()
        // Prefs keeps one wrapper per process; a new test has a new app and new storage.
        Prefs::class.java.getDeclaredField("inst").apply { isAccessible = true }.set(null, null)
        app = RuntimeEnvironment.getApplication()
    }

    @After fun restoreZone() = TimeZone.setDefault(null)
}

/**
 * Sets the default zone to a whole-hour offset in which the time is now hour:xx and returns a
 * longitude whose solar noon there is near 12:00, so that the stub's times fall on known sides of now.
 */
fun nowAt(hour: Int): Double {
    var off = hour - OffsetDateTime.now(ZoneOffset.UTC).hour
    if (off > 14) off -= 24
    if (off < -12) off += 24
    TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(off)))
    return if (off > 12) off * 15.0 - 360 else off * 15.0
}

/** HH:mm of now plus min minutes; waits out the end of a minute so that "now" holds for the test. */
fun hm(min: Long): String {
    if (LocalTime.now().second >= 55) Thread.sleep(6_000)
    return "%tR".format(LocalTime.now().plusMinutes(min))
}

/**
 * Runs the main looper until cond holds or about 20 s of real time pass (the app's IO work runs on
 * real threads), then a further second of looper time for the text animations.
 */
fun idleUntil(cond: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    var tries = 0
    while (!cond() && tries++ < 400) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    looper.idleFor(Duration.ofSeconds(1))
}

/** The text of the TextView id on a screen. */
fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The visible texts under v, in order. */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Launches MainActivity and waits for its load; the permission request it starts is taken off. */
fun launchMain(): MainActivity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().get()
    .also { awaitLoad(it); shadowOf(it).clearNextStartedActivities() }

/** A load ends in the header showing or a toast. */
fun awaitLoad(a: MainActivity) = idleUntil {
    a.findViewById<View>(R.id.cardHeader).visibility == View.VISIBLE ||
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
}

/** Starts NamazService as Android does and lets its first tick run. */
fun startService() {
    org.robolectric.Robolectric.buildService(NamazService::class.java).create().startCommand(0, 1)
    idleUntil { true }
}

fun notif(id: Int): android.app.Notification? = RuntimeEnvironment.getApplication()
    .getSystemService(android.app.NotificationManager::class.java).activeNotifications.firstOrNull { it.id == id }?.notification

/** A posted notification's "title | text". */
fun shown(id: Int) = notif(id)?.extras?.let { "${it.getCharSequence("android.title")} | ${it.getCharSequence("android.text")}" }

/** Points the app's setting prop at a closed port on this machine while block runs. */
fun <T> serverDown(prop: String, block: () -> T): T {
    val real = System.getProperty(prop)
    System.setProperty(prop, "http://127.0.0.1:9")
    try { return block() } finally { System.setProperty(prop, real) }
}

/** Writes a cached day as ApiHelper stores it. */
fun cacheDay(ctx: android.content.Context, date: java.time.LocalDate, t: PrayerTimes) =
    java.io.File(ctx.cacheDir, "namaz/${date.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))}.json")
        .apply { parentFile!!.mkdirs() }
        .writeText("""{"timings":${t.toJson()}}""")
