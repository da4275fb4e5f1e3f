/*
 * Lists people in a RecyclerView backed by the activity's MainViewModel, which handles the taps on
 * rows. The view model is taken from MainActivity in onAttach, before any view is made. people()
 * is open, so a subclass can supply a different list and keep the layout and adapter.
 */
package com.telmetec.dateapp.ui.chatlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telmetec.dateapp.R
import com.telmetec.dateapp.model.Person
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.main.MainViewModel
import com.telmetec.dateapp.ui.main.PersonAdapter

import dagger.android.support.DaggerFragment

/**
 * The people to chat with; choosing one opens the chat (MainActivity follows selectedChat).
 */
open class ChatListFragment : DaggerFragment() {

    lateinit var viewModel: MainViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Shares the activity's view model instead of making its own, so selections made here
        // reach MainActivity. Attaching to any other activity throws ClassCastException.
        viewModel = (requireActivity() as MainActivity).viewModel
    }

    /**
     * Read once each time the view is created, so a list already on screen does not change until
     * the view is made again.
     */
    open fun people(): List<Person> = viewModel.personList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.person_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.personList).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the view model along with the list, and that is how a tap on a row
            // reaches it.
            adapter = PersonAdapter(people(), viewModel)
        }
    }
}
