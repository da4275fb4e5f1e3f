/*
 * Declares the single application component that joins every Dagger module, so each binding can
 * see all the others.
 */
package com.telmetec.dateapp.dagger

import com.telmetec.dateapp.MyApplication

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

/**
 * Needed so RepositoryModule's Singleton-scoped provider compiles and keeps one instance for the
 * app's lifetime.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ActivityModule::class,
        RepositoryModule::class,
        ViewModelModule::class,
        ApplicationModule::class
    ]
)
interface ApplicationComponent : AndroidInjector<MyApplication> {
    /**
     * create(this) in MyApplication passes the app instance in, which binds MyApplication for
     * other modules.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<MyApplication>()
}
