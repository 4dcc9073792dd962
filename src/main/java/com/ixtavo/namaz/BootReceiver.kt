package com.ixtavo.namaz

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            // The service starts only when timesJson is non-empty; the heartbeat is rescheduled
            // either way, also when the start is refused.
            try { if (Prefs.get(ctx).timesJson.isNotEmpty()) NamazService.start(ctx) } catch (_: Exception) {}
            // Açılıştan sonra kalp atışı alarmını yeniden planla
            NamazService.scheduleHeartbeat(ctx)
        }
    }
}
