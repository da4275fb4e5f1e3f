/*
 * Shows the feed card for the view model's current person; the like and next buttons move on to
 * the next person. The fragment observes two LiveData values of the shared MainViewModel: person
 * fills the card, and swipeIsOver replaces it with an end notice. Both buttons go through next(),
 * which shows an ad and fetches another person only while the view model still allows swiping.
 */
package com.telmetec.dateapp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.telmetec.dateapp.R
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.main.MainViewModel

import dagger.android.support.DaggerFragment

class PersonFragment : DaggerFragment() {

    lateinit var viewModel: MainViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = (requireActivity() as MainActivity).viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.person_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picasso loads the image from imgUrl asynchronously, while the text fields are set at
        // once.
        viewModel.person.observe(viewLifecycleOwner) {
            Picasso.get().load(it.imgUrl).into(view.findViewById<ImageView>(R.id.personImg))
            view.findViewById<TextView>(R.id.personName).text = it.name
            view.findViewById<TextView>(R.id.personAge).text = it.age.toString()
            view.findViewById<TextView>(R.id.personAbout).text = it.aboutText
        }
        // Clears the image and writes fixed texts. The person observer stays registered, so a
        // later person value would fill the card again.
        viewModel.swipeIsOver.observe(viewLifecycleOwner) {
            view.findViewById<ImageView>(R.id.personImg).setImageDrawable(null)
            view.findViewById<TextView>(R.id.personName).text = "No one is left"
            view.findViewById<TextView>(R.id.personAge).text = ""
            view.findViewById<TextView>(R.id.personAbout).text = "Come back later"
        }
        // like() runs before next(), so the like applies to the person still on the card.
        view.findViewById<Button>(R.id.likeBtn).setOnClickListener {
            viewModel.like()
            next()
        }
        view.findViewById<Button>(R.id.nextBtn).setOnClickListener { next() }
        // Only fetches a person when none is set yet. A recreated view with a current person is
        // filled by the observer and does not skip ahead.
        if (viewModel.person.value == null) viewModel.getNextChick()
    }

    private fun next() {
        // When canSwipe is false, no ad is shown and the card stays as it is. The like button has
        // still called like() by then.
        if (viewModel.canSwipe) {
            viewModel.showAd(requireContext())
            viewModel.getNextChick()
        }
    }
}
