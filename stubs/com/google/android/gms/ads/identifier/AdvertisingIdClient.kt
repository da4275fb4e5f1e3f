// Stand-in for the advertising id of Google Play services, which needs the Play services app: it
// makes one id for the install and keeps it in the app's preferences.
package com.google.android.gms.ads.identifier

import android.content.Context

import java.util.UUID

object AdvertisingIdClient {
    class Info(val id: String)

    fun getAdvertisingIdInfo(context: Context): Info {
        val preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
        return Info(id)
    }
}
