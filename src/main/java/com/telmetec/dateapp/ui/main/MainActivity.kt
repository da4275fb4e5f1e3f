/*
 * Hosts the four main tabs in one fragment holder, with MainViewModel doing the fragment switching
 * and holding the profile. On creation it binds the header text and the opening of chats to the
 * view model's LiveData. It builds the profile either from registration extras or from the stored
 * account named by a login extra, then shows the feed. It also receives the image cropper's result
 * for the profile editor.
 */
package com.telmetec.dateapp.ui.main

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.beust.klaxon.Klaxon
import com.telmetec.dateapp.R
import com.telmetec.dateapp.dagger.ViewModelFactory
import com.telmetec.dateapp.model.Profile
import com.telmetec.dateapp.ui.chat.ChatActivity
import com.theartofdev.edmodo.cropper.CropImage

import dagger.android.support.DaggerAppCompatActivity

import java.io.File

import javax.inject.Inject

class MainActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Fragments read this property in onAttach. The lazy view model is therefore created through
     * the injected factory on first use, and every fragment gets this same instance.
     */
    val viewModel: MainViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        viewModel._activeTxt.observe(this) { findViewById<TextView>(R.id.activeTxt).text = it }
        // Each value posted to selectedChat starts a chat screen. ChatActivity takes its person
        // from the repository's selectedPerson, not from this intent.
        viewModel.selectedChat.observe(this) { startActivity(Intent(this, ChatActivity::class.java)) }
        findViewById<Button>(R.id.feedBtn).setOnClickListener { viewModel.openFeedFragment(supportFragmentManager) }
        findViewById<Button>(R.id.chatBtn).setOnClickListener { viewModel.openChatListFragment(supportFragmentManager) }
        findViewById<Button>(R.id.likesBtn).setOnClickListener { viewModel.openLikedListFragment(supportFragmentManager) }
        findViewById<Button>(R.id.profileBtn).setOnClickListener { viewModel.openProfileFragment(supportFragmentManager) }

        if (intent.getBooleanExtra("reg", false)) {
            // The age arrives as a string. A missing name or age, or an age that is not a number,
            // throws here.
            viewModel.makeProfile(intent.getStringExtra("name")!!, intent.getStringExtra("age")!!.toInt(), null, null)
        } else if (intent.getBooleanExtra("log", false)) {
            // The account as RegActivity stored it in code.json.
            val login = intent.getStringExtra("login")
            // Takes the first stored profile whose login matches. With no match nothing is set; a
            // match without an age throws at age!!.
            Klaxon().parseArray<Profile>(File(filesDir, "code.json"))?.firstOrNull { it.login == login }?.let {
                viewModel.makeProfile(it.name, it.age!!, it.aboutTxt, null)
            }
        }
        // Runs on every creation, so the feed appears after registration, after login, or with
        // neither.
        viewModel.openFeedFragment(supportFragmentManager)
    }

    /**
     * The image cropper is started on this activity by EditProfileFragment; the picked image goes
     * into its avatar view, which Save stores.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ?. is needed because the edit avatar view exists only while the edit profile
        // fragment is showing; otherwise the picked image is dropped.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            findViewById<ImageView>(R.id.editUserAva)?.setImageURI(CropImage.getActivityResult(data).uri)
        }
    }
}
