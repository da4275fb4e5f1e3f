/*
 * Drives a WebView screen that loads one of two offer pages, picked by a yes/no conversion answer
 * from a server. Building the model reads the stored user into user; checkForConversion writes the
 * server's answer to conversionData, and loadUrl takes such an answer with the user. A false
 * answer loads the first offer; a true one probes the second offer and loads it, or starts the
 * registration screen if the probe fails. Links, cookies and downloads only go through the
 * handlers set in initWebView if it runs before any load.
 */
package com.telmetec.dateapp.ui.web

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telmetec.dateapp.model.User
import com.telmetec.dateapp.repository.Repository
import com.telmetec.dateapp.ui.registration.RegActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject
import javax.net.ssl.HttpsURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewModel @Inject constructor(val repository: Repository) :
    ViewModel() {

    val user  = MutableLiveData<User>()
    val conversionData = MutableLiveData<Boolean>()
    /**
     * Appended straight after the last parameter value of both offer URLs with no separator, so
     * its text joins the query exactly as stored.
     */
    var utm = ""

    init {
        // Fills user once, on the main thread, when the model is created.
        CoroutineScope(Dispatchers.Main).launch{
            user.value = repository.getUser()
        }
    }
    fun initWebView(webView: WebView){
        val webSettings: WebSettings = webView.settings
        webSettings.apply {
            loadWithOverviewMode = true
            javaScriptEnabled = true
            useWideViewPort = true
            domStorageEnabled = true
            builtInZoomControls = true
        }
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            // Returning true in every branch means the WebView never handles a URL itself: sms
            // links go to another app, http and https links are reloaded in this same view, and
            // any other scheme is dropped.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if(url.startsWith("sms:")) {
                    // If no app accepts the sms intent, the exception is swallowed and the URL
                    // falls through to the checks below.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                        webView.context.startActivity(intent)
                        return true
                    } catch (e: Exception) {
                    }
                }
                if(url.startsWith("http:") || url.startsWith("https:")) {
                    view!!.loadUrl(url)
                }
                return true
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Flushing after each page writes the in-memory cookies to storage, so sessions
            // outlive the process.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush()
                }
            }
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.apply {
            setAcceptCookie(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }
        webView.setDownloadListener(object:DownloadListener{
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                // The request carries the page's cookies and user agent, so downloads behind a
                // login reach the same session as the WebView.
                val request = DownloadManager.Request(Uri.parse(url))
                request.setMimeType(mimetype)
                request.addRequestHeader("cookie", cookieManager.getCookie(url))
                request.addRequestHeader("User-Agent", userAgent)
                request.setDescription("Downloading file...")
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Saves into the app's own external Downloads folder under a name guessed from the
                // URL, content disposition and MIME type.
                request.setDestinationInExternalFilesDir(webView.context, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
                val dm = webView.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                Toast.makeText(webView.context, "Downloading File", Toast.LENGTH_SHORT).show()
            }

        })


    }

    private fun loadFirstUrl(webView: WebView, user: User) {
        val url = "https://offers.example/nqMjpvFM?" +
                "appsflyer_uid=${user.uid}&" +
                "google_id=${user.adid}&" +
                "pack=${user.pack}&" +
                "appsflyer_pid=APPSFLYER_PID_PLACEHOLDER&" +
                "app_guid=KOCHAVA_APP_GUID_PLACEHOLDER&" +
                "kochava_device_id=${user.deviceId}" + utm
        webView.loadUrl(url)

    }

    private fun loadSecondUrl(webView: WebView, user: User) {
        val url = "https://offers.example/tntLDwnH?" +
                "appsflyer_uid=${user.uid}&" +
                "google_id=${user.adid}&" +
                "pack=${user.pack}&" +
                "appsflyer_pid=APPSFLYER_PID_PLACEHOLDER&" +
                "app_guid=KOCHAVA_APP_GUID_PLACEHOLDER&" +
                "kochava_device_id=${user.deviceId}" + utm
        webView.loadUrl(url)

    }

    // Asks the server about a conversion and keeps polling every two seconds until it reports one,
    // or until the server can't be reached
    suspend fun checkForConversion(user: User){
        // The conversion.server setting (host:port) points this at another server.
        val server = System.getProperty("conversion.server", "203.0.113.10:9090")
        // Network calls here run on the caller's dispatcher; only the LiveData writes switch to
        // Main.
        val url = URL("http://$server/app/data?google_id=${user.adid}&pack=${user.pack}")
        try {
            var conn =  url.openConnection() as HttpURLConnection
            conn.connect()
            // String.toBoolean is true only for "true" in any letter case, so a body such as "1"
            // or "true" with a trailing newline reads as false.
            var answer = conn.inputStream.bufferedReader().use { it.readText() }.toBoolean()
            withContext(Dispatchers.Main){
                conversionData.value = answer
            }
            conn.disconnect()
            // A first true is reported above, and only once.
            if (answer) return
            // Each poll opens a fresh connection; the loop ends only on a true answer, and an
            // IOException on any poll ends the whole check, leaving conversionData at false.
            while (!answer) {
                delay(2000)
                conn = url.openConnection() as HttpURLConnection
                conn.connect()
                answer = conn.inputStream.bufferedReader().use { it.readText() }.toBoolean()
                conn.disconnect()
            }
            withContext(Dispatchers.Main){
                conversionData.value = answer
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports whether the second offer is reachable, working on the IO dispatcher and returning
     * the result after switching back.
     */
    suspend fun checkForSecondOffer():Boolean{
        var result = false
        val url = URL("https://offers.example/tntLDwnH?fake=fake")
        withContext(Dispatchers.IO){
            var connection = url.openConnection() as HttpsURLConnection
            try {
                with(connection){
                    connect()
                    // Reading responseCode sends the request; any status but 404, even a server
                    // error, counts as available.
                    if(responseCode!=404){
                        result = true
                    }
                }
            } catch (e:Exception){

            }finally {
                try {
                    connection.disconnect()
                } catch (e:Exception){}

            }

        }
        return result
    }

    /**
     * Suspends only on the true branch, where the second offer is probed before anything loads.
     */
    suspend fun loadUrl(webView: WebView, user: User, answer:Boolean) {
        if(!answer){
            loadFirstUrl(webView, user)
        } else {
            if(checkForSecondOffer()){
                loadSecondUrl(webView, user)
            } else{
                // The cast holds only when the WebView was created in a WebActivity; any other
                // context throws here.
                val activity = webView.context as WebActivity
                activity.startActivity(Intent(activity, RegActivity::class.java))
            }

        }
    }

}
