/*
 * Lets code that asks for Application receive the seeded instance.
 */
package com.telmetec.dateapp.dagger

import android.app.Application

import com.telmetec.dateapp.MyApplication

import dagger.Binds
import dagger.Module

@Module
abstract class ApplicationModule {
    @Binds
    abstract fun provideContext(application: MyApplication): Application
}
