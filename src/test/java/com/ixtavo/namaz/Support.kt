package com.ixtavo.namaz

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

/** The visible texts under v, in order. */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
