/*
 * Robolectric tests of the launch path and the web screen, run against a local ConversionServer
 * whose address reaches the app through a system property. They cover the utm hand-off from the
 * loading screen, the offer URL built from the user's ids, and the switch to registration once the
 * server records a conversion. They also cover the no-network dialog, driven through shadowed
 * connectivity callbacks, the conversion check's answers, and the names of saved downloads.
 */
package com.telmetec.dateapp

import android.app.DownloadManager
import android.content.Intent
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.telmetec.dateapp.repository.Repository
import com.telmetec.dateapp.ui.loading.LoadingActivity
import com.telmetec.dateapp.ui.registration.RegActivity
import com.telmetec.dateapp.ui.web.WebActivity
import com.telmetec.dateapp.ui.web.WebViewModel

import conversion.ConversionServer

import java.net.URL

import kotlin.concurrent.thread

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class LaunchAndWebTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, which
     * tearDown stops.
     */
    private val server = ConversionServer()

    @Before
    fun setUp() {
        // Set before any activity or view model is built, so the app talks to this test's server.
        System.setProperty("conversion.server", server.address)
        // Fixes ANDROID_ID so tests can expect device-1 in URLs and in the user.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun launchHandsTheUtmMapToTheWebScreen() {
        utm.value = mapOf("source" to "ads", "campaign" to "spring")
        val loading = launch<LoadingActivity>()
        // The pairs follow the map's insertion order, here source and then campaign.
        assertEquals("source=ads&campaign=spring", started<WebActivity>().getStringExtra("utm"))
        assertTrue(loading.isFinishing)
    }

    @Test
    fun webScreenLoadsTheFirstOfferThenRegistrationAfterAConversion() {
        val web = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("utm", "source=ads&campaign=spring"))
        val webView = shadowOf(web.findViewById<WebView>(R.id.webView))
        // The offer URL is loaded only after asynchronous work such as fetching the user, so the
        // test waits for it.
        idleUntil { webView.lastLoadedUrl != null }
        val user = web.viewModel.user.value!!
        // The expected URL is the offer base with the user's uid, advertising id, package and
        // device id, followed by the utm pairs from the extra in their given order.
        assertEquals(
            "https://offers.example/nqMjpvFM?appsflyer_uid=${user.uid}&google_id=${user.adid}&pack=com.telmetec.dateapp&" +
                "appsflyer_pid=APPSFLYER_PID_PLACEHOLDER&app_guid=KOCHAVA_APP_GUID_PLACEHOLDER&kochava_device_id=device-1" +
                "&source=ads&campaign=spring",
            webView.lastLoadedUrl
        )
        // Calling the server's postback endpoint records a conversion for this advertising id and
        // package, which the web screen's check then finds.
        URL("http://${server.address}/app/postback?google_id=${user.adid}&pack=${user.pack}").readText()
        // Waits until the web screen has started another activity after the conversion.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        started<RegActivity>()
    }

    @Test
    fun theUserIsMadeOncePerInstall() {
        val repository = Repository(app as MyApplication)
        val first = runBlocking { repository.getUser() }
        // Two calls on one repository give equal users, because the uid is read back from
        // preferences and the other ids come from the same device.
        assertEquals(first, runBlocking { repository.getUser() })
        assertEquals("device-1", first.deviceId)
    }

    @Test
    fun noNetworkDialogStaysUntilTheNetworkIsBack() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // No active network, so the web screen shows its blocking dialog during setup.
        connectivity.setActiveNetworkInfo(null)
        val controller = Robolectric.buildActivity(WebActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Pressing the positive button while still offline leaves the dialog up.
        assertTrue(dialog.isShowing)

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // This is the Network the shadow now reports, and the callbacks below refer to it.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With wifi info and capabilities in place, the same button now closes the dialog.
        assertFalse(dialog.isShowing)

        // A later loss of every network blocks the screen again until one is back. The system
        // reports each network on its own thread.
        fun report(event: (ConnectivityManager.NetworkCallback) -> Unit) {
            // Callbacks run on a background thread, as the system delivers them. The main looper
            // is then drained so that whatever the screen posts to the main thread takes effect
            // before the asserts.
            thread { connectivity.networkCallbacks.forEach(event) }.join()
            shadowOf(Looper.getMainLooper()).idle()
        }
        report { it.onLost(network) }
        // The dialog shown after the loss may be a new one, so it is fetched again.
        val lost = ShadowDialog.getLatestDialog()
        assertTrue(lost.isShowing)
        val mobile = ShadowNetwork.newInstance(2)
        // Two networks are now available, so losing only one of them in the next report must not
        // bring the dialog back.
        report { it.onAvailable(network); it.onAvailable(mobile) }
        assertFalse(lost.isShowing)
        report { it.onLost(network) }
        assertFalse(lost.isShowing)

        controller.destroy()
        // Destroying the activity must unregister every callback it registered.
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    @Test
    fun theConversionCheckReportsAnAnswerOnceAndEndsWhenTheServerIsDown() {
        // The view model is built directly, outside any activity, with its own repository.
        val viewModel = WebViewModel(Repository(app as MyApplication))
        val user = runBlocking { viewModel.repository.getUser() }
        val answers = mutableListOf<Boolean>()
        // observeForever collects every answer posted, so a repeated report would show up as an
        // extra list entry.
        viewModel.conversionData.observeForever { answers += it }
        URL("http://${server.address}/app/postback?google_id=${user.adid}&pack=${user.pack}").readText()
        // The check runs on its own thread while the main looper is idled until that thread ends,
        // so anything it posts to the main thread is delivered.
        val check = thread { runBlocking { viewModel.checkForConversion(user) } }
        idleUntil { !check.isAlive }
        // Exactly one true: the recorded conversion was reported once.
        assertEquals(listOf(true), answers)

        server.stop()
        // With the server stopped, the check returns without adding an answer.
        runBlocking { viewModel.checkForConversion(user) }
        assertEquals(listOf(true), answers)
    }

    @Test
    fun aRecreatedWebScreenIsSetUpAgainAndSavesDownloadsUnderTheirNames() {
        // A key without a value and a trailing & check that such utm text is accepted.
        val intent = Intent(app, WebActivity::class.java).putExtra("utm", "source=ads&campaign&")
        // recreate() rebuilds the activity, so these checks run on the second instance's WebView.
        val webView = Robolectric.buildActivity(WebActivity::class.java, intent).setup().recreate().get()
            .findViewById<WebView>(R.id.webView)
        assertTrue(webView.settings.javaScriptEnabled)
        // Starts a download with no content disposition, so the file name has to come from the
        // URL's last path segment.
        shadowOf(webView).downloadListener.onDownloadStart("https://offers.example/files/ticket.pdf", "agent", null, "application/pdf", 10)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The first DownloadManager request must save to a destination ending in ticket.pdf.
        assertEquals("ticket.pdf", shadowOf(downloads.getRequest(0)).destination.lastPathSegment)
    }
}
