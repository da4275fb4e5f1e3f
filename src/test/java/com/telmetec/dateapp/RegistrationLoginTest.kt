/*
 * Drives the registration and login screens through Robolectric as a user would, using the launch,
 * register, click and started helpers of TestSupport. Each test fills in fields and clicks a
 * button. It then reads the outcome from whether the screen is finishing, from the latest toast,
 * and from the activities the app has asked to start. started consumes one queued start, so tests
 * clear the queue after setup registrations before they check the intent a login produced.
 */
package com.telmetec.dateapp

import android.widget.EditText

import com.google.android.gms.ads.AdView
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.registration.LoginActivity
import com.telmetec.dateapp.ui.registration.RegActivity

import java.io.File

import org.json.JSONArray

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegistrationLoginTest {

    /**
     * Returns the login screen after the click, so callers can check isFinishing, which the tests
     * expect to be true only when the login and password belong to one registered account.
     */
    private fun logIn(login: String, password: String): LoginActivity {
        val activity = launch<LoginActivity>()
        activity.findViewById<EditText>(R.id.loginTxt).setText(login)
        activity.findViewById<EditText>(R.id.lPasswordTxt).setText(password)
        activity.click(R.id.loginBtn)
        return activity
    }

    @Test
    fun registrationOpensTheMainScreenWithTheNewProfile() {
        assertTrue(register("anna", "secret1", name = "Anna", age = "25").isFinishing)
        val main = started<MainActivity>()
        assertTrue(main.getBooleanExtra("reg", false))
        assertEquals("Anna", main.getStringExtra("name"))
        assertEquals("25", main.getStringExtra("age"))
    }

    @Test
    fun registrationChecksItsFields() {
        // A refused registration shows the given toast and leaves the registration screen open.
        fun assertRefused(reg: RegActivity, message: String) {
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertFalse(reg.isFinishing)
        }
        assertRefused(register("anna", ""), "Fill in all the required fields!")
        assertRefused(register("anna", "secret1", ticked = false), "Fill in all the required fields!")
        assertRefused(register("anna", "secret1", confirm = "secret2"), "Passwords don't match")
        assertRefused(register("anna", "secret1", age = "17"), "You must be older then 18")
        // None of the four refused attempts above may have queued a start of any activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registeredAccountsLogIn() {
        register("anna", "secret1")
        register("maria", "secret2", name = "Maria")
        // Each register call above queued a MainActivity start; clearing them makes started in the
        // loop below see only the intent that the login produced.
        shadowOf(app).clearNextStartedActivities()
        // code.json is plain JSON and keeps no password as typed.
        val stored = JSONArray(File(app.filesDir, "code.json").readText())
        assertNotEquals("secret1", stored.getJSONObject(0).getString("password"))

        for ((login, password) in listOf("anna" to "secret1", "maria" to "secret2")) {
            assertTrue(logIn(login, password).isFinishing)
            assertEquals(login, started<MainActivity>().getStringExtra("login"))
        }
        // A registered login paired with another account's password is refused.
        assertFalse(logIn("anna", "secret2").isFinishing)
        assertEquals("Incorrect login or password", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theScreensLinkToEachOther() {
        launch<RegActivity>().click(R.id.haveAccount)
        started<LoginActivity>()
        launch<LoginActivity>().click(R.id.registration)
        started<RegActivity>()
    }

    @Test
    fun withNoAdTheBannerStaysEmptyAndLoginGoesOn() {
        register("anna", "secret1")
        shadowOf(app).clearNextStartedActivities()
        val login = logIn("anna", "secret1")
        assertEquals(0, login.findViewById<AdView>(R.id.adView).childCount)
        started<MainActivity>()
    }
}
