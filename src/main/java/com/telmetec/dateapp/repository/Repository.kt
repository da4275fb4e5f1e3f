/*
 * Supplies the app's shared data: the people list, parsed once from a raw JSON resource when the
 * repository is built; the person picked for a chat, as live data; and the install's user,
 * assembled off the main thread. ChatViewModel reads selectedPerson's value when it is created, so
 * a person must be selected before a chat screen's view model is made.
 */
package com.telmetec.dateapp.repository

import android.content.Context
import android.provider.Settings

import androidx.lifecycle.MutableLiveData

import com.beust.klaxon.Klaxon
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.telmetec.dateapp.MyApplication
import com.telmetec.dateapp.R
import com.telmetec.dateapp.model.Person
import com.telmetec.dateapp.model.User

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Repository(private val application: MyApplication) {
    /**
     * The people of the feed, the chat list and the likes, read from res/raw/people.json.
     */
    val personList: ArrayList<Person> = application.resources.openRawResource(R.raw.people).reader().use {
        // The parse result is forced non-null, so a null result makes building the repository
        // throw.
        ArrayList(Klaxon().parseArray<Person>(it)!!)
    }

    /**
     * Has no value until a person is selected, and ChatViewModel copies the value only once.
     */
    val selectedPerson = MutableLiveData<Person>()

    /**
     * This install's user. The uid is made once and kept in the app's preferences.
     */
    suspend fun getUser(): User = withContext(Dispatchers.IO) {
        val preferences = application.getSharedPreferences("user", Context.MODE_PRIVATE)
        // The first call makes a random UUID and stores it with apply(), so later calls on this
        // install read back the same uid.
        val uid = preferences.getString("uid", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("uid", it).apply() }
        // The advertising id and ANDROID_ID are read again on every call. The advertising id
        // lookup blocks, which is why the whole body runs on Dispatchers.IO.
        User(
            uid = uid,
            adid = AdvertisingIdClient.getAdvertisingIdInfo(application).id,
            pack = application.packageName,
            deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        )
    }
}
