/*
 * Shows a web page in a WebView, driven by WebViewModel. On a fresh start, each emitted user sets
 * up the WebView and starts a conversion check on the IO dispatcher. The Boolean that
 * conversionData then emits is passed, with the current user, to loadUrl. The WebView's state goes
 * into the instance-state bundle and comes back from it, and back presses move through the page
 * history first.
 */
package com.telmetec.dateapp.ui.web

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.telmetec.dateapp.ConnectionChecker
import com.telmetec.dateapp.R
import com.telmetec.dateapp.dagger.ViewModelFactory
import com.telmetec.dateapp.model.User
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebActivity: DaggerAppCompatActivity(), ConnectionChecker {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Lazy, so it is first read after super.onCreate has run the Dagger injection that fills
     * viewModelFactory.
     */
    val viewModel: WebViewModel by viewModels { viewModelFactory }

    /**
     * Only forwards to the ConnectionChecker default implementation.
     */
    override fun startChecking(context: Context, mainInit: () -> Unit) {
        super.startChecking(context, mainInit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity)
        val data = intent.extras?.getString("utm")
        if (data != null) {
            // The extra is stored with a leading "&", so "a=1" becomes "&a=1".
            viewModel.utm = "&$data"
            val utmSplit = data.split("&")
            val result = HashMap<String, String>()
            utmSplit.forEach {
                // With "a=1&b=2" the map gets a→1 and b→2, a piece without "=" an empty value, and a
                // repeated key keeps its last value.
                result[it.split("=")[0]] = it.split("=").getOrElse(1) { "" }
            }
        }
        startChecking(this) {
        }
        // On recreation the WebView is set up again and restored from saved state, and no observers
        // are registered, so the page is not loaded again.
        if (savedInstanceState != null) {
            val webView: WebView = findViewById(R.id.webView)
            viewModel.initWebView(webView)
            // The "!!" relies on onSaveInstanceState having written this same key.
            val bundle = savedInstanceState.getBundle("webViewState")!!
            webView.restoreState(bundle)
        } else {
            viewModel.user.observe(
                this,
                Observer<User> {
                    val webView: WebView = findViewById(R.id.webView)
                    viewModel.initWebView(webView)
                    // Runs in the view model's scope, so the check is not tied to this activity
                    // instance.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.checkForConversion(it)
                    }
                }
            )
            viewModel.conversionData.observe(
                this,
                Observer<Boolean> {
                    lifecycleScope.launch {
                        // The "!!" assumes user already holds a value by the time conversionData
                        // emits.
                        viewModel.loadUrl(findViewById(R.id.webView), viewModel.user.value!!, it)
                    }
                }
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = Bundle()
        findViewById<WebView>(R.id.webView).saveState(bundle)
        // The key must match the one read back in onCreate.
        outState.putBundle("webViewState", bundle)
    }

    override fun onBackPressed() {
        // Back steps through the WebView history and leaves the activity only when no earlier page
        // remains.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }
}
