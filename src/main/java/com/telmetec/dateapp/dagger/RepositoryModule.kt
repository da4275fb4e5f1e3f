/*
 * Builds the Repository from the seeded application instance.
 */
package com.telmetec.dateapp.dagger

import com.telmetec.dateapp.MyApplication
import com.telmetec.dateapp.repository.Repository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RepositoryModule {
    /**
     * Singleton scope gives every injection site the same Repository.
     */
    @Provides
    @Singleton
    fun provideRepo(application: MyApplication) = Repository(application)
}
