// The start: Robolectric is the phone. Starts the stand-in servers and points the app at them,
// launches MainActivity as the launcher does, lets it load, prints what the screen shows (texts in
// order, toast, dialog) and the service's status notification, and saves target/screen.png.
package com.ixtavo.namaz

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ixtavo.namaz.stubs.Stubs
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {
    @Test fun start() {
        Stubs.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        awaitLoad(activity)

        val root = activity.window.decorView
        println("── Ekran ──")
        texts(root).forEach { println(it) }
        ShadowToast.getTextOfLatestToast()?.let { println("── Toast ──\n$it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
            println("── Dialog ──"); texts(d.window!!.decorView).forEach { println(it) }
        }

        Robolectric.buildService(NamazService::class.java).create().startCommand(0, 1)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.activeNotifications.firstOrNull { it.id == NamazService.STATUS_ID }?.notification?.extras?.let {
            println("── Bildirim ──\n${it.getCharSequence("android.title")}\n${it.getCharSequence("android.text")}")
        }

        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("── target/screen.png ──")
    }
}
