/*
 * On each alarm broadcast, reschedules the heartbeat alarm first, then tries to start the service,
 * ignoring any exception.
 */
package com.ixtavo.namaz

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent?) {
        NamazService.scheduleHeartbeat(ctx)
        try { NamazService.start(ctx) } catch (_: Exception) {}
    }
}
