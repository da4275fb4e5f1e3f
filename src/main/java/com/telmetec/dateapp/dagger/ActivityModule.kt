/*
 * Registers each listed activity and fragment with dagger.android so it can be injected when it is
 * created. Each method makes Dagger generate a subcomponent and an injector factory keyed by the
 * returned class. These factories are gathered into the maps that dagger.android looks up, so a
 * screen that is not listed here fails at runtime when it asks to be injected. To make a new
 * activity or fragment injectable, add one more method here.
 */
package com.telmetec.dateapp.dagger

import com.telmetec.dateapp.ui.chat.ChatActivity
import com.telmetec.dateapp.ui.chatlist.ChatListFragment
import com.telmetec.dateapp.ui.fragment.PersonFragment
import com.telmetec.dateapp.ui.likedPerson.LikedListFragment
import com.telmetec.dateapp.ui.loading.LoadingActivity
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.profile.EditProfileFragment
import com.telmetec.dateapp.ui.profile.ProfileFragment
import com.telmetec.dateapp.ui.registration.LoginActivity
import com.telmetec.dateapp.ui.registration.RegActivity
import com.telmetec.dateapp.ui.web.WebActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityModule {

    @ContributesAndroidInjector()
    abstract fun provideMainActivity() : MainActivity

    @ContributesAndroidInjector()
    abstract fun provideChatActivity() : ChatActivity

    @ContributesAndroidInjector()
    abstract fun provideRegActivity() : RegActivity

    @ContributesAndroidInjector()
    abstract fun provideWebActivity() : WebActivity

    @ContributesAndroidInjector()
    abstract fun provideLoadingActivity() : LoadingActivity

    @ContributesAndroidInjector()
    abstract fun provideLoginActivity() : LoginActivity

    /**
     * The fragments are registered in the same module as the activities, at application level.
     */
    @ContributesAndroidInjector()
    abstract fun provideChatListFragment() : ChatListFragment

    @ContributesAndroidInjector()
    abstract fun provideEditProfileFragment() : EditProfileFragment

    @ContributesAndroidInjector()
    abstract fun provideLikedListFragment() : LikedListFragment

    @ContributesAndroidInjector()
    abstract fun providePersonFragment() : PersonFragment

    @ContributesAndroidInjector()
    abstract fun provideProfileFragment() : ProfileFragment
}
