/*
 * Starts Dagger injection for the whole app and holds one process-wide LiveData map that starts
 * empty and is shared by every reader.
 */
package com.telmetec.dateapp

import androidx.lifecycle.MutableLiveData

import com.telmetec.dateapp.dagger.DaggerApplicationComponent

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

class MyApplication : DaggerApplication() {
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // DaggerApplication calls this once at startup; create(this) seeds the component with this
        // instance.
        return DaggerApplicationComponent
            .builder()
            .create(this)
    }
}
val utm : MutableLiveData<Map<String, Any>> = MutableLiveData()
