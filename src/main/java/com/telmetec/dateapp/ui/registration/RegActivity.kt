/*
 * Runs a sign-up screen that validates the form, appends the new account to a JSON array kept in
 * code.json in the app's files directory, and then opens MainActivity with the name, age and a reg
 * flag. The file is read once in onCreate into inputString, which the confirm handler extends and
 * writes back whole. Banner and interstitial ads start loading at once. If the interstitial has
 * loaded by the time of confirmation, it is shown first and its callbacks start MainActivity;
 * otherwise navigation happens straight away.
 */
package com.telmetec.dateapp.ui.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.telmetec.dateapp.R
import com.telmetec.dateapp.ui.main.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dagger.android.support.DaggerAppCompatActivity
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegActivity: DaggerAppCompatActivity() {

    /**
     * Stays null until onAdLoaded runs and is reset to null after the ad is dismissed or fails to
     * show; showInterstitial checks it to decide whether to go straight on.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mAdIsLoading: Boolean = false

    val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reg_activity)

        // Starts the interstitial load early so it may be ready by the time the confirm button is
        // pressed.
        loadAd(context = this)

        CoroutineScope(Dispatchers.Main).launch {

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this@RegActivity) {}

            val adRequest = AdRequest.Builder().build()

            val adView = findViewById<AdView>(R.id.adView)

            adView.loadAd(adRequest)
        }

        findViewById<TextView>(R.id.haveAccount).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        // The file's text is kept in inputString for the life of the screen. If the file does not
        // exist, the catch leaves it empty, so the first saved account starts a new array.
        val file = File(filesDir, "code.json")

        var inputString = ""

        try{
             inputString = file.bufferedReader().use{
                it.readText()
            }
            if(inputString.isNotEmpty()){
                Log.i("APSS", "empty")
            } else {
                Log.i("APSS", "not empty")
            }
        } catch (e: FileNotFoundException){
            Log.i("APSS", "File not found")
        }

        findViewById<AppCompatButton>(R.id.confirmBtn).setOnClickListener {
            // Every field must be non-empty and the checkbox ticked; any gap shows one toast and
            // stops the handler before the password and age checks.
            if(!(findViewById<EditText>(R.id.regLoginTxt).text.isNotEmpty() &&
                findViewById<EditText>(R.id.passwordTxt).text.isNotEmpty() &&
                findViewById<EditText>(R.id.confirmPassword).text.isNotEmpty() &&
                findViewById<EditText>(R.id.nameTxt).text.isNotEmpty() &&
                findViewById<EditText>(R.id.ageTxt).text.isNotEmpty() &&
                findViewById<CheckBox>(R.id.checkBox).isChecked)){
                Toast.makeText(this, "Fill in all the required fields!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if(!(findViewById<EditText>(R.id.passwordTxt).text.toString() ==
                findViewById<EditText>(R.id.confirmPassword).text.toString())){
                Toast.makeText(this, "Passwords don't match", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Ages below 18 are rejected: "17" parses to 17 and fails the check, while "18"
            // passes.
            if(!(Integer.parseInt(findViewById<EditText>(R.id.ageTxt).text.toString()) >= 18)){
                Toast.makeText(this, "You must be older then 18", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            var intent = Intent(this, MainActivity::class.java)
            val name = findViewById<EditText>(R.id.nameTxt).text.toString()
            val age = findViewById<EditText>(R.id.ageTxt).text.toString()

            intent.putExtra("name", findViewById<EditText>(R.id.nameTxt).text.toString())
            intent.putExtra("age", findViewById<EditText>(R.id.ageTxt).text.toString())
            intent.putExtra("reg", true)
            // Reopens the stored array. With content "[\n {...}\n]", adding "," gives "...}\n],",
            // and the replace below turns that into "...},", so the new object and a fresh "\n]"
            // follow. With no content, the text simply starts with "[".
            inputString+= if(inputString.isNotEmpty()) ","
            else "["
            inputString = inputString.replace("\n],", ",")
            val login = findViewById<EditText>(R.id.regLoginTxt).text.toString()
            val password = findViewById<EditText>(R.id.passwordTxt).text.toString()
            // Name, login and the hashPassword result are escaped with JSONObject.quote, while age
            // goes in unquoted as a number because it has already parsed as an integer.
            inputString += "     {\n" +
                    "          \"name\": ${JSONObject.quote(name)}," +
                    "\n      \"age\": $age," +
                    "\n      \"aboutText\": \"\",\n" +
                    "      \"login\": ${JSONObject.quote(login)}," +
                    "\n      \"password\":${JSONObject.quote(hashPassword(password))}" +
                    "\n    }\n]"
            // Deleting and recreating the file before appending means it ends up holding exactly
            // the rebuilt inputString rather than the old text plus the new.
            file.delete()
            file.createNewFile()
            file.appendText(inputString)

            // If showing the ad throws, MainActivity is started directly, so registration still
            // completes.
            try{
                showAd(intent)
            } catch (e: Exception) {
                startActivity(intent)
                finish()
            }
        }
    }

    fun showAd(intent: Intent) {
        showInterstitial(intent)
    }

    /**
     * Results arrive asynchronously through the callback, which only stores or clears
     * mInterstitialAd and resets mAdIsLoading.
     */
    private fun loadAd(context: Context) {
        var adRequest = AdRequest.Builder().build()


        InterstitialAd.load(
            context,
            AD_UNIT_ID,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    mAdIsLoading = false
                }
            },
        )
    }

    private fun showInterstitial(intent: Intent) {
        // Show the ad if it's ready. Otherwise go straight to the next screen.
        if (mInterstitialAd != null) {
            // The callback is attached before show so that navigation to MainActivity waits until
            // the ad is closed or fails to appear.
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        mInterstitialAd = null
                        startActivity(intent)
                        finish()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        mInterstitialAd = null

                        startActivity(intent)
                        finish()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                }
                mInterstitialAd?.show(this)
        } else {
            startActivity(intent)
            finish()
        }
    }
}
