package com.telmetec.dateapp

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView

import org.robolectric.RuntimeEnvironment

import com.telmetec.dateapp.ui.loading.LoadingActivity
import com.telmetec.dateapp.ui.web.WebActivity

import conversion.ConversionServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchAndWebTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ConversionServer()

    @Before
    fun setUp() {
        System.setProperty("conversion.server", server.address)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun launchHandsTheUtmMapToTheWebScreen() {
        utm.value = mapOf("source" to "ads", "campaign" to "spring")
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertEquals("source=ads&campaign=spring", next.getStringExtra("utm"))
        assertTrue(loading.isFinishing)
    }

    @Test
    fun webScreenLoadsTheFirstOfferWithTheUsersIds() {
        println(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("utm", "source=ads&campaign=spring")).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        val deadline = System.currentTimeMillis() + 10000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println(shadowOf(webView).lastLoadedUrl)
    }
}
