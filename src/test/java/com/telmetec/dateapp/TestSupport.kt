package com.telmetec.dateapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import com.squareup.picasso.PicassoProvider
import com.telmetec.dateapp.ui.registration.RegActivity

import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: Application get() = RuntimeEnvironment.getApplication()

/** Starts the activity as Android would, with the content providers of the manifest in place. */
inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): T {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The intent of the activity that the app started last, checked to be of the given class. */
inline fun <reified T : Activity> started(): Intent {
    val intent = shadowOf(app).nextStartedActivity
    if (intent?.component?.className != T::class.java.name) fail("expected ${T::class.java.simpleName}, got $intent")
    return intent
}

/** Runs the main looper until the condition holds, for work that other threads post to it. */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not reached")
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Fills in registration as a user would and confirms it. */
fun register(login: String, password: String, confirm: String = password, name: String = "Ann",
             age: String = "25", ticked: Boolean = true): RegActivity {
    val reg = launch<RegActivity>()
    mapOf(R.id.regLoginTxt to login, R.id.passwordTxt to password, R.id.confirmPassword to confirm,
        R.id.nameTxt to name, R.id.ageTxt to age).forEach { (id, text) -> reg.findViewById<EditText>(id).setText(text) }
    reg.findViewById<CheckBox>(R.id.checkBox).isChecked = ticked
    reg.click(R.id.confirmBtn)
    return reg
}
