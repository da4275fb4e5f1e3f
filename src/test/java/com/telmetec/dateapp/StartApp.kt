package com.telmetec.dateapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView

import com.squareup.picasso.PicassoProvider
import com.telmetec.dateapp.ui.loading.LoadingActivity
import com.telmetec.dateapp.ui.web.WebActivity

import conversion.ConversionServer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not one of the tests): Robolectric does Android's part. It gives the
 * device an id, starts the conversion stand-in on 127.0.0.1 and points the app at it, launches the
 * manifest's launcher and follows each activity that the app starts, printing the screens it reaches
 * and the page that the web screen loads.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ConversionServer()
        System.setProperty("conversion.server", server.address)
        println("Conversion server stand-in on ${server.address}")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        Robolectric.setupContentProvider(PicassoProvider::class.java)

        var intent: Intent? = Intent(app, LoadingActivity::class.java)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            println("Screen: ${screen.simpleName}")
            if (activity is WebActivity) {
                val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
                idleUntil { webView.lastLoadedUrl != null }
                println("Web page: ${webView.lastLoadedUrl}")
            }
            intent = nextStarted()
        }
        println("No further screen was started.")
        server.stop()
    }

    private fun nextStarted(): Intent? {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
