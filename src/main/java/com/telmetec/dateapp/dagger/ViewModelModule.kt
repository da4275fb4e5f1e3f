/*
 * Binds the ViewModel factory and adds each ViewModel class to an injected map, where it is the
 * key for its provider.
 */
package com.telmetec.dateapp.dagger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmetec.dateapp.ui.chat.ChatViewModel
import com.telmetec.dateapp.ui.main.MainViewModel
import com.telmetec.dateapp.ui.web.WebViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Any request for ViewModelProvider.Factory receives this class.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    //Менять строчку на каждый класс
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun mainViewModel(viewModel: MainViewModel) : ViewModel

    /**
     * Binding the same key twice fails at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    abstract fun chatViewModel(viewModel: ChatViewModel) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WebViewModel::class)
    abstract fun webViewModel(viewModel: WebViewModel) : ViewModel



}
