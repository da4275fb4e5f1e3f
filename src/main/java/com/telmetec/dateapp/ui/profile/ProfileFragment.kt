/*
 * Shows the current profile by inflating a data-bound layout and binding it to the profile held by
 * the host activity's view model. An edit button asks the view model to switch to the edit screen.
 * The view model is taken in onAttach so it is already set when onViewCreated binds it, and the
 * host must be MainActivity.
 */
package com.telmetec.dateapp.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil

import com.telmetec.dateapp.R
import com.telmetec.dateapp.databinding.ProfileFragmentBinding
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.main.MainViewModel

import dagger.android.support.DaggerFragment

class ProfileFragment : DaggerFragment() {
    
    lateinit var viewBinding: ProfileFragmentBinding
    lateinit var viewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.profile_fragment,
            container,
            false
        )
        return viewBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = (requireActivity() as MainActivity).viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.profile = viewModel.profile

        view.findViewById<AppCompatButton>(R.id.editProfileBtn).setOnClickListener {
            // Passes the activity's fragment manager rather than this fragment's child manager, so
            // the screen swap happens at activity level.
            viewModel.openEditProfileFragment(
                (context as MainActivity).supportFragmentManager
            )
        }
    }
}
