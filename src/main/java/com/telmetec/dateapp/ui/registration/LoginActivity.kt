/*
 * Lets a user sign in against profiles saved on the device, or go to registration. At creation it
 * reads a JSON array of profiles from code.json in the app's files directory. It then starts
 * loading an interstitial ad in the background and a banner ad on the main thread. When the user
 * taps login or registration, showInterstitial shows the ad if it has loaded. The next screen
 * opens only after that ad is dismissed or fails to show, or at once if no ad is ready.
 * mInterstitialAd is set by the load callback and cleared after each showing, so one loaded ad is
 * shown at most once.
 */
package com.telmetec.dateapp.ui.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import com.telmetec.dateapp.R
import com.telmetec.dateapp.model.ProfList
import com.telmetec.dateapp.model.Profile
import com.telmetec.dateapp.ui.main.MainActivity
import com.beust.klaxon.Klaxon
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import dagger.android.support.DaggerAppCompatActivity

import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivity : DaggerAppCompatActivity(){
    /**
     * Stays null until loadAd's callback delivers an ad. It becomes null again after a failed load
     * or after the ad is shown, and while it is null, showInterstitial navigates at once.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mAdIsLoading = false
    val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        // Loading is asynchronous, so a tap that comes before onAdLoaded finds no ad and navigates
        // without one.
        loadAd(this)

        CoroutineScope(Dispatchers.Main).launch {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this@LoginActivity) {}

            // Create an ad request.
            val adRequest = AdRequest.Builder().build()

            // Start loading the ad in the background.
            val mAdView = findViewById<AdView>(R.id.adView)
            mAdView.loadAd(adRequest)

        }

        // If code.json is absent, the FileNotFoundException is caught and dataList keeps its
        // default list, so every login attempt gets the error toast.
        val path = filesDir
        val file = File(path, "code.json")
        var dataList = ProfList()
        try {
            val klaxon = Klaxon()
            // use closes the reader even when parsing throws.
            FileReader(file).use { reader ->
                val result = klaxon.parseArray<Profile>(reader) as ArrayList<Profile>
                dataList.list = result
                for (i in result)
                    Log.i("APSS", i.login)
            }
        } catch (ex: FileNotFoundException){
            // No saved profiles yet; the list stays empty.
        }

        val loginBtn = findViewById<AppCompatButton>(R.id.loginBtn)
        loginBtn.setOnClickListener{
            // Both fields need at least four characters, for example "abcd". With shorter input
            // the tap does nothing and shows no message.
            if (findViewById<EditText>(R.id.loginTxt).text.toString().length > 3 && findViewById<EditText>(R.id.lPasswordTxt).text.toString().length > 3){
                if (!dataList.list.isEmpty()) {
                    // The scan stops at the first profile whose login and password both match. A
                    // matching login with a wrong password does not stop it, so a later profile
                    // with the same login can still succeed.
                    for (i in dataList.list) {
                        if (i.login == findViewById<EditText>(R.id.loginTxt).text.toString()){
                            if (passwordMatches(findViewById<EditText>(R.id.lPasswordTxt).text.toString(), i.password)){
                                val intent = Intent(this, MainActivity::class.java);
                                intent.putExtra("log", true)
                                intent.putExtra("login", i.login)
                                try {
                                    // showAd starts MainActivity itself once the ad ends. The
                                    // catch opens it directly if showing the ad throws.
                                    showAd(intent)
                                } catch (ex: Exception){
                                    startActivity(intent);
                                    finish()
                                }
                                return@setOnClickListener
                            }
                        }
                    }
                    // Reached only when no profile matched, because a match returns from the
                    // listener before this line.
                    Toast.makeText(this, "Incorrect login or password", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Incorrect login or password", Toast.LENGTH_SHORT).show()
                }
            }
        }

        val reg = findViewById<TextView>(R.id.registration)
        reg.setOnClickListener{
            try {
                // Uses the same ad-then-navigate path as a successful login, including the direct
                // fallback.
                showAd(Intent(this, RegActivity::class.java))
            } catch (ex: Exception){
                startActivity(Intent(this, RegActivity::class.java));
                finish()
            }
        }

    }

    fun showAd(intent: Intent) {
        showInterstitial(intent)
    }

    private fun loadAd(context: Context) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            AD_UNIT_ID, adRequest,
            object : InterstitialAdLoadCallback() {
                // A failed load leaves the field null, so later taps skip the ad.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    mAdIsLoading = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                }
            }
        )
    }

    private fun showInterstitial(intent: Intent) {
        if (mInterstitialAd != null) {
            // The callback is attached before show, so dismissal or a failure to show still starts
            // the intent and finishes this activity.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    mInterstitialAd = null
                    startActivity(intent);
                    finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    mInterstitialAd = null
                    startActivity(intent);
                    finish()
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
            mInterstitialAd?.show(this)
        } else {
            startActivity(intent);
            finish()
        }
    }

}
