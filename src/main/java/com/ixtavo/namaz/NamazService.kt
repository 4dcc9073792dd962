/*
 * Runs a foreground service that keeps an ongoing notification counting down to the next prayer
 * time and posts one-time alerts for reminders, prayer starts and kerahat windows. A main-thread
 * runnable calls refresh about once a minute. Refresh loads today's times from Prefs, or from
 * ApiHelper's cache when the stored date is stale, and turns them into minutes since midnight. It
 * then updates the status notification and compares each time with the current minute. Each alert
 * is recorded in the date-prefixed firedAlerts set in Prefs, so it fires only once. Start, destroy
 * and task removal each re-arm two heartbeat alarms aimed at AlarmReceiver.
 */
package com.ixtavo.namaz

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.time.LocalDate
import java.util.Calendar
import org.json.JSONObject

class NamazService : Service() {

    companion object {
        const val CH_STATUS = "namaz_status"
        const val CH_ALERT  = "namaz_alert"
        /**
         * Shared by startForeground and the notify calls in refresh, so each countdown update
         * replaces the same ongoing notification.
         */
        const val STATUS_ID = 999
        /**
         * showAlert always posts under this id, so a new alert replaces the one on screen. The
         * per-alert ids built from it (100–105 for reminders, 110–115 for starts) only serve as
         * PendingIntent request codes.
         */
        const val ALERT_BASE = 100
        /**
         * The kerahat checks use 200, 202 and 204 for reminders, and one more than each for the
         * start alert.
         */
        const val KERAHAT_BASE = 200

        /**
         * startForegroundService requires the service to call startForeground soon, which
         * onStartCommand does as its first step.
         */
        fun start(ctx: Context) =
            ctx.startForegroundService(Intent(ctx, NamazService::class.java))

        fun stop(ctx: Context) =
            ctx.stopService(Intent(ctx, NamazService::class.java))

        fun restart(ctx: Context) { stop(ctx); start(ctx) }

        /**
         * Arms two one-shot alarms, 30 s and 55 s ahead. Both carry the same Intent, so the
         * distinct request codes 7777 and 7778 keep them as separate PendingIntents. Calling this
         * again replaces the pending alarms instead of adding more.
         */
        fun scheduleHeartbeat(ctx: Context) {
            val am = ctx.getSystemService(ALARM_SERVICE) as AlarmManager
            listOf(7777 to 30_000L, 7778 to 55_000L).forEach { (reqCode, delay) ->
                val pi = PendingIntent.getBroadcast(
                    ctx, reqCode,
                    Intent(ctx, AlarmReceiver::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                // setExactAndAllowWhileIdle throws SecurityException when exact alarms are not
                // permitted. The fallback set is inexact and may be delayed while the device is
                // idle.
                try {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi)
                } catch (_: SecurityException) {
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi)
                }
            }
        }

        /**
         * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
         * just to be cancelled.
         */
        fun cancelHeartbeat(ctx: Context) {
            val am = ctx.getSystemService(ALARM_SERVICE) as AlarmManager
            listOf(7777, 7778).forEach { reqCode ->
                val pi = PendingIntent.getBroadcast(
                    ctx, reqCode,
                    Intent(ctx, AlarmReceiver::class.java),
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                )
                if (pi != null) {
                    am.cancel(pi)
                    // Cancelling the PendingIntent itself makes later NO_CREATE lookups return
                    // null.
                    pi.cancel()
                }
            }
        }

        fun stopAll(ctx: Context) { cancelHeartbeat(ctx); stop(ctx) }

        /**
         * An empty stored URI string selects the system default notification sound.
         */
        fun soundUriFor(ctx: Context) =
            Prefs.get(ctx).notifSoundUri.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        /**
         * Returns early when the channel already exists, so an existing channel keeps whatever
         * settings it was created with.
         */
        fun rebuildAlertChannel(ctx: Context) {
            val nm = ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel(CH_ALERT) != null) return
            nm.createNotificationChannel(NotificationChannel(CH_ALERT, "Namaz Bildirimleri",
                NotificationManager.IMPORTANCE_HIGH).also {
                it.setSound(null, null)  // ses servis üzerinden çalınıyor
            })
        }

        fun playTestSound(ctx: Context) {
            var mp: MediaPlayer? = null
            try {
                val uri = soundUriFor(ctx)
                // mp is assigned before setup so the catch block can release a player that failed
                // halfway through configuration.
                MediaPlayer().also { mp = it }.apply {
                    setDataSource(ctx, uri)
                    setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                    prepare(); start()
                    // The player releases itself after playback. If setup fails, the exception is
                    // swallowed, the player released and nothing plays.
                    setOnCompletionListener { release() }
                }
            } catch (_: Exception) { mp?.release() }
        }

        /**
         * Plays the sound and posts a sample alert with the same look as showAlert. It uses its
         * own id 998, and also uses 998 as the request code for the open and dismiss intents.
         */
        fun sendTestAlert(ctx: Context) {
            playTestSound(ctx)
            val nm  = ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val sz  = 96
            // Renders the vector drawable into a 96×96 bitmap for the large icon. The !! throws if
            // the resource cannot be loaded.
            val bmp = ContextCompat.getDrawable(ctx, R.drawable.ic_mosque_notif)!!.let {
                Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888).also { b2 ->
                    it.setBounds(0, 0, sz, sz); it.draw(android.graphics.Canvas(b2))
                }
            }
            val hadith = HadithHelper.getRandom(ctx)
            val body   = buildString {
                append("Namaz vakti bildirimleri çalışıyor.")
                // Without a cached hadith, the expanded text is just the status sentence.
                if (hadith != null) {
                    append("\n\n").append("❝ ${hadith.text} ❞")
                    append("\n").append("— ${hadith.source}")
                }
            }
            val openPi = PendingIntent.getActivity(ctx, 998,
                Intent(ctx, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            nm.notify(998, NotificationCompat.Builder(ctx, CH_ALERT)
                .setSmallIcon(R.drawable.ic_mosque_notif)
                .setLargeIcon(bmp)
                .setContentTitle("Test Bildirimi")
                .setContentText("Namaz vakti bildirimleri çalışıyor.")
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVibrate(longArrayOf(0, 400, 200, 400))
                .setContentIntent(openPi)
                .extend(NotificationCompat.WearableExtender()
                    .setContentIcon(R.drawable.ic_mosque_notif)
                    .addAction(NotificationCompat.Action(R.drawable.ic_mosque_notif, "Tamam",
                        PendingIntent.getBroadcast(ctx, 998,
                            Intent("com.ixtavo.namaz.DISMISS"),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))))
                .build())
        }
    }

    /**
     * Bound to the main looper, so tick, and with it refresh's Prefs access and notify calls, run
     * on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            refresh()
            val cal = Calendar.getInstance()
            // Example: at 12:00:20.500 this is 40·1000 − 500 = 39500 ms.
            val msToNextMinute = (60 - cal.get(Calendar.SECOND)) * 1000L -
                                cal.get(Calendar.MILLISECOND)
            // Times the next tick so ticks avoid landing right at a minute edge. At 12:00:10 the
            // raw value is 50000, which becomes 20000 and lands at 12:00:30. At 12:00:57 the raw
            // value is 3000, which becomes 33000 and lands at 12:01:30. Otherwise ticks fall on
            // the minute boundary, and consecutive ticks are 15–60 s apart, so every minute gets
            // at least one.
            val delay = when {
                msToNextMinute > 45_000 -> msToNextMinute - 30_000
                msToNextMinute < 5_000  -> msToNextMinute + 30_000
                else                    -> msToNextMinute
            }.coerceIn(15_000L, 60_000L)
            handler.postDelayed(this, delay)
        }
    }

    /**
     * Channels must exist before startForeground posts to CH_STATUS.
     */
    override fun onCreate() { super.onCreate(); createChannels(); HadithHelper.prefetch(this) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command to satisfy the startForegroundService deadline, with a
        // placeholder until refresh fills in real times.
        startForeground(STATUS_ID, buildStatusNotif("Yükleniyor…", ""))
        scheduleHeartbeat(this)
        // Removing before posting keeps repeated start commands from running several tick loops at
        // once.
        handler.removeCallbacks(tick)
        handler.post(tick)
        // START_STICKY lets the system recreate the service after it is killed, redelivering a
        // null intent.
        return START_STICKY
    }

    /**
     * Stops the tick loop and arms the heartbeat alarms, even when the service is stopped through
     * stopAll.
     */
    override fun onDestroy() { handler.removeCallbacks(tick); scheduleHeartbeat(this); super.onDestroy() }
    override fun onTaskRemoved(rootIntent: Intent?) { scheduleHeartbeat(this); super.onTaskRemoved(rootIntent) }
    override fun onBind(intent: Intent?): IBinder? = null

    // ══════════════════════════════════════════════════════════════════

    private fun refresh() {
        val prefs  = Prefs.get(this)
        val today  = LocalDate.now().toString()

        // If the cache has nothing for today, timesJson and timesDate stay as they were and the
        // stored times are still used below.
        if (prefs.timesDate != today) {
            val cached = ApiHelper.getCachedTimings(this, LocalDate.now())
            if (cached != null) { prefs.timesJson = cached.toJson(); prefs.timesDate = today }
        }

        // With no stored times, refresh returns before touching the status notification, so the
        // placeholder text remains.
        val json    = prefs.timesJson.takeIf { it.isNotEmpty() } ?: return
        val prayers = parseTimes(json) ?: return

        val cal      = Calendar.getInstance()
        // Minutes since midnight; 14:35 gives 875.
        val nowMin   = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val showSun  = prefs.notifySunrise
        // Alert order drops Sunrise when its notifications are off, while the countdown below
        // always considers all six times.
        val order    = mutableListOf("Fajr","Sunrise","Dhuhr","Asr","Maghrib","Isha").also {
            if (!showSun) it.remove("Sunrise")
        }

        // ── Kalıcı durum bildirimi ───────────────────────────────
        // Ongoing status shows only the next prayer (not all six)
        val statusOrder = listOf("Fajr","Sunrise","Dhuhr","Asr","Maghrib","Isha")
        // Strictly greater, so a time equal to the current minute already counts as passed for the
        // countdown.
        val statusNext  = statusOrder.firstOrNull { prayers[it] != null && prayers[it]!! > nowMin }
        val statusBody: String; val statusTitle: String
        if (statusNext == null) {
            // Tüm vakitler geçti — yarınki sabahı göster
            val tomorrow = LocalDate.now().plusDays(1)
            val tomorrowPrayers = ApiHelper.getCachedTimings(this, tomorrow)
            val tomorrowFajr = tomorrowPrayers?.fajr ?: "--:--"
            val rawMin = tomorrowPrayers?.minutesFor("Fajr") ?: -1
            // Wraps past midnight. At 22:30 (1350) with Fajr at 05:10 (310), this gives 1440 −
            // 1350 + 310 = 400 minutes, shown as "6 sa 40 dk". A missing cache, or a Fajr of
            // 00:00, leaves the body empty.
            val totalMinutesUntilFajr = if (rawMin > 0) 24*60 - nowMin + rawMin else 0
            statusTitle = "Sabah (yarın)  $tomorrowFajr"
            statusBody = if (totalMinutesUntilFajr > 0) {
                val h = totalMinutesUntilFajr / 60; val m = totalMinutesUntilFajr % 60
                if (h > 0) "$h sa $m dk" else "$m dk"
            } else ""
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(STATUS_ID, buildStatusNotif(statusTitle, statusBody))
        } else {
            val nextMin  = prayers[statusNext]!!
            val tName  = prayerTr(statusNext)
            val tTime  = if (nextMin > 0) minToHHMM(nextMin) else "--:--"
            // A time stored as 00:00 shows "--:--" and an empty body.
            val minsLeft = if (nextMin > 0) nextMin - nowMin else 0
            statusTitle = "$tName  $tTime"
            statusBody = if (minsLeft > 0) {
                val h = minsLeft / 60; val m = minsLeft % 60
                if (h > 0) "$h sa $m dk" else "$m dk"
            } else ""
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(STATUS_ID, buildStatusNotif(statusTitle, statusBody))
        }
        // ──────────────────────────────────────────────────────────────

        // A time that began this minute or the one before still counts, for its alert below.
        val nextKey = order.firstOrNull { (prayers[it] ?: -1) >= nowMin - 1 } ?: return

        // When every time in order is more than a minute past, the line above ends refresh, so the
        // kerahat checks are skipped too.
        val rem     = prefs.reminderMin

        // Keys are prefixed with today's ISO date. Writing the set back persists it, and removeIf
        // drops keys from other days, so the set only ever holds today's entries.
        fun fireOnce(key: String, id: Int, title: String, body: String) {
            val fk = "$today:$key"
            if (!prefs.firedAlerts.contains(fk)) {
                prefs.firedAlerts = prefs.firedAlerts.also { it.add(fk); it.removeIf { k -> !k.startsWith(today) } }
                showAlert(id, title, body)
            }
        }

        order.forEach { key ->
            val prayerMin = prayers[key] ?: return@forEach
            val minBefore = prayerMin - nowMin
            val shortName = prayerShort(key)
            // Fires only when exactly rem minutes remain. With rem 10 and Asr at 15:40 (940), the
            // tick at 15:30 (930) gives minBefore 10. A rem of 0 disables reminders.
            if (minBefore == rem && rem > 0)
                // The index comes from order, so the ids shift by one when Sunrise is excluded.
                fireOnce("rem_${key}_$rem", ALERT_BASE + order.indexOf(key),
                    "Namaz Vakti Yaklaşıyor",
                    "$shortName vaktine $rem dakika kaldı  (${minToHHMM(prayerMin)})")
            // Matches minBefore of 0 or −1, so a tick that misses the exact minute still fires one
            // minute late. fireOnce keeps a second match from repeating the alert.
            if (minBefore >= -1 && minBefore < 1)
                fireOnce("vak_$key", ALERT_BASE + 10 + order.indexOf(key),
                    "$shortName Vakti — ${prefs.districtName}",
                    "${prayerTr(key)} vakti girdi.")
        }

        if (prefs.notifyKerahat) {
            val kRem = prefs.gurubKerahatRemMin
            // Windows are sunrise to 45 minutes after, the 40 minutes before Dhuhr, and the 45
            // minutes before Maghrib. Only the Maghrib window gets a reminder, since the others
            // pass 0.
            prayers["Sunrise"]?.let { checkKerahat(KERAHAT_BASE,   "Güneş Doğuşu", it, it + 45,  0,    nowMin) }
            prayers["Dhuhr"]?.let   { checkKerahat(KERAHAT_BASE+2, "Zeval",        it - 40, it,    0,    nowMin) }
            prayers["Maghrib"]?.let { checkKerahat(KERAHAT_BASE+4, "Gurub",        it - 45, it,    kRem, nowMin) }
        }
    }

    /**
     * end is used only in the alert text; all timing depends on the window start.
     */
    private fun checkKerahat(id: Int, name: String, start: Int, end: Int, remMin: Int, nowMin: Int) {
        val today = LocalDate.now().toString()
        // Minutes until the window opens, compared the same way refresh compares prayer times.
        val dStart = start - nowMin

        fun fireOnce(key: String, block: () -> Unit) {
            val fk = "$today:$key"
            // Re-reads the set from Prefs on each call, so it also sees keys that refresh added
            // during the same tick.
            val fired = Prefs.get(this).firedAlerts
            if (!fired.contains(fk)) {
                fired.add(fk); fired.removeIf { !it.startsWith(today) }
                Prefs.get(this).firedAlerts = fired
                block()
            }
        }

        // Example: Maghrib at 18:00 (1080) gives a start of 17:15 (1035). With remMin 15, this
        // fires on the 17:00 tick.
        if (dStart == remMin && remMin > 0)
            fireOnce("krem_${name}_$remMin") {
                showAlert(id, "Kerahat Vakti Yaklaşıyor",
                    "Kerahat vakti $remMin dakika sonra başlıyor  (${minToHHMM(start)}–${minToHHMM(end)})")
            }
        if (dStart >= -1 && dStart < 1)
            fireOnce("kvak_$name") {
                showAlert(id + 1, "Kerahat Vakti Başladı",
                    "Kerahat vakti  (→${minToHHMM(end)})")
            }
    }

    /**
     * Any missing key or malformed value throws inside the try, including from hhmmToMin in
     * mapValues. The result is then null and refresh returns.
     */
    private fun parseTimes(json: String): Map<String, Int>? = try {
        val o = JSONObject(json)
        mapOf("Fajr" to o.getString("Fajr"),"Sunrise" to o.getString("Sunrise"),
            "Dhuhr" to o.getString("Dhuhr"),"Asr" to o.getString("Asr"),
            "Maghrib" to o.getString("Maghrib"),"Isha" to o.getString("Isha")
        ).mapValues { hhmmToMin(it.value) }
    } catch (_: Exception) { null }

    /**
     * "05:07" becomes 5·60 + 7 = 307. Parts after the second are ignored, so "05:07:00" also
     * becomes 307.
     */
    private fun hhmmToMin(s: String): Int { val p=s.trim().split(":"); return p[0].toInt()*60+p[1].toInt() }
    /**
     * The inverse of hhmmToMin: 307 gives "05:07".
     */
    private fun minToHHMM(m: Int) = "%02d:%02d".format(m/60, m%60)
    /**
     * Unknown keys are returned unchanged, as in prayerShort.
     */
    private fun prayerTr(n: String) = when(n){"Fajr"->"İmsak / Sabah";"Sunrise"->"Güneş";"Dhuhr"->"Öğle";"Asr"->"İkindi";"Maghrib"->"Akşam";"Isha"->"Yatsı";else->n}
    private fun prayerShort(n: String) = when(n){"Fajr"->"Sabah";"Sunrise"->"Güneş";"Dhuhr"->"Öğle";"Asr"->"İkindi";"Maghrib"->"Akşam";"Isha"->"Yatsı";else->n}

    /**
     * The status channel uses low importance and no badge, and is created only when missing.
     */
    private fun createChannels() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel(CH_STATUS) == null)
            nm.createNotificationChannel(NotificationChannel(CH_STATUS, "Namaz Vakti Durumu",
                NotificationManager.IMPORTANCE_LOW).also { it.setShowBadge(false) })
        rebuildAlertChannel(this)
    }

    /**
     * Draws a fresh bitmap on every call, including every status update.
     */
    private fun mosqueIcon(sz: Int = 96): Bitmap {
        val d = ContextCompat.getDrawable(this, R.drawable.ic_mosque_notif)!!
        val b = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888)
        d.setBounds(0, 0, sz, sz); d.draw(android.graphics.Canvas(b))
        return b
    }

    private fun alertSoundUri(): Uri =
        soundUriFor(this)

    /**
     * The request code keeps each id's PendingIntent separate, because every call uses an
     * identical Intent.
     */
    private fun openAppPi(id: Int) = PendingIntent.getActivity(this, id,
        Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    /**
     * " kaldı" is appended only to a non-empty body, so an unknown countdown shows no text.
     */
    private fun buildStatusNotif(title: String, body: String): Notification =
        NotificationCompat.Builder(this, CH_STATUS)
            .setSmallIcon(R.drawable.ic_mosque_notif)
            .setLargeIcon(mosqueIcon())
            .setContentTitle(title)
            .setContentText(if (body.isNotEmpty()) "$body kaldı" else "")
            .setOngoing(true).setSilent(true).setShowWhen(false)
            .setContentIntent(openAppPi(0))
            .extend(NotificationCompat.WearableExtender()
                .setContentIcon(R.drawable.ic_mosque_notif)
                .setHintShowBackgroundOnly(true))
            .build()

    /**
     * Plays the chosen sound itself, because the alert channel is created silent. A failure
     * anywhere during setup releases the player and plays nothing.
     */
    private fun playSound() {
        var mp: MediaPlayer? = null
        try {
            val uri = alertSoundUri()
            mp = MediaPlayer()
            mp.setDataSource(this, uri)
            mp.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            mp.prepare()
            mp.start()
            mp.setOnCompletionListener { it.release() }
        } catch (_: Exception) { mp?.release() }
    }

    /**
     * The id only sets the request codes of the open and dismiss intents. The notification itself
     * always replaces the one under ALERT_BASE. The collapsed text is the bare body, while the
     * expanded text adds a hadith when one is cached.
     */
    private fun showAlert(id: Int, title: String, body: String) {
        playSound()  // MediaPlayer ile gerçek ses çal
        val hadith = HadithHelper.getRandom(this)
        val hadithTx = if (hadith != null) "\n\n❝ ${hadith.text} ❞\n— ${hadith.source}" else ""
        val fullBody = body + hadithTx
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(ALERT_BASE, NotificationCompat.Builder(this, CH_ALERT)
            .setSmallIcon(R.drawable.ic_mosque_notif).setLargeIcon(mosqueIcon())
            .setContentTitle(title).setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(fullBody))
            .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true)
            .setVibrate(longArrayOf(0, 400, 200, 400))
            .setContentIntent(openAppPi(id))
            .extend(NotificationCompat.WearableExtender()
                .setContentIcon(R.drawable.ic_mosque_notif)
                .addAction(NotificationCompat.Action(R.drawable.ic_mosque_notif, "Tamam",
                    PendingIntent.getBroadcast(this, id,
                        Intent("com.ixtavo.namaz.DISMISS"),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))))
            .build())
    }
}
