/*
 * Robolectric tests of the main screen: the four tab fragments, profiles from registration and
 * login extras, the feed, the likes list, chats, and profile editing with a picked avatar. Each
 * test opens MainActivity, by default with registration extras for Anna aged 25. It then taps
 * views and drains the main looper so fragment transactions and LiveData updates finish before
 * texts and fragments are checked. The expected names follow the people list in the order Anna,
 * Maria, Kate, Olga, Sofia.
 */
package com.telmetec.dateapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telmetec.dateapp.model.Profile
import com.telmetec.dateapp.ui.chat.ChatActivity
import com.telmetec.dateapp.ui.chatlist.ChatListFragment
import com.telmetec.dateapp.ui.fragment.PersonFragment
import com.telmetec.dateapp.ui.likedPerson.LikedListFragment
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.profile.EditProfileFragment
import com.telmetec.dateapp.ui.profile.ProfileFragment
import com.theartofdev.edmodo.cropper.CropImage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The default extras take MainActivity's registration branch, so every test starts with a
     * profile.
     */
    private fun openMain(intent: Intent = Intent(app, MainActivity::class.java)
        .putExtra("reg", true).putExtra("name", "Anna").putExtra("age", "25")) = launch<MainActivity>(intent)

    private fun MainActivity.tap(id: Int) {
        click(id)
        // Fragment transactions and posted LiveData updates run on the main looper, so it is
        // drained after every tap.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.listed(): List<String> {
        val list = findViewById<RecyclerView>(R.id.personList)
        // A measure and layout pass is done by hand so that the RecyclerView binds its rows;
        // childCount counts only the rows that fit in the 1000 by 2000 box.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Assumes each row is a LinearLayout whose second child is the name TextView.
        return (0 until list.childCount).map { ((list.getChildAt(it) as LinearLayout).getChildAt(1) as TextView).text.toString() }
    }

    @Test
    fun mainScreenSwitchesBetweenTheFourFragments() {
        val main = openMain()
        assertEquals("Feed", main.text(R.id.activeTxt))
        // Registration leaves the about text and avatar unset, so the profile equals one built
        // from name and age alone.
        assertEquals(Profile(name = "Anna", age = 25), main.viewModel.profile)
        for ((button, title, fragment) in listOf(
            Triple(R.id.chatBtn, "Chat", ChatListFragment::class.java),
            Triple(R.id.likesBtn, "Your likes", LikedListFragment::class.java),
            Triple(R.id.profileBtn, "Profile", ProfileFragment::class.java),
            Triple(R.id.feedBtn, "Feed", PersonFragment::class.java)
        )) {
            main.tap(button)
            assertEquals(title, main.text(R.id.activeTxt))
            // The holder's fragment must be of the exact class, which tells LikedListFragment
            // apart from its parent ChatListFragment.
            assertEquals(fragment, main.supportFragmentManager.findFragmentById(R.id.fragmentHolderL)!!.javaClass)
        }
    }

    @Test
    fun loginExtrasOpenTheStoredProfile() {
        // Creates the stored account that the login extras below look up.
        register("maria", "secret", name = "Maria", age = "31")
        val main = openMain(Intent(app, MainActivity::class.java).putExtra("log", true).putExtra("login", "maria"))
        assertEquals("Maria", main.viewModel.profile!!.name)
        assertEquals(31, main.viewModel.profile!!.age)
    }

    @Test
    fun feedWalksThroughEveryoneToTheEnd() {
        val main = openMain()
        assertEquals("Anna", main.text(R.id.personName))
        main.tap(R.id.likeBtn)
        assertEquals("Maria", main.text(R.id.personName))
        // After liking Anna the card shows Maria. Four nexts then move through Kate, Olga and
        // Sofia and on to the end notice.
        repeat(4) { main.tap(R.id.nextBtn) }
        assertEquals("No one is left", main.text(R.id.personName))
        // A like at the end adds nobody, so the list still holds only Anna.
        main.tap(R.id.likeBtn)
        assertEquals(listOf("Anna"), main.viewModel.likeList.map { it.name })
    }

    @Test
    fun likesListTheLikedPeople() {
        val main = openMain()
        main.tap(R.id.likeBtn)
        main.tap(R.id.nextBtn)
        main.tap(R.id.likeBtn)
        main.tap(R.id.likesBtn)
        // Anna was liked, Maria skipped and Kate liked, so the likes tab lists those two in the
        // order they were liked.
        assertEquals(listOf("Anna", "Kate"), main.listed())
    }

    @Test
    fun chatShowsAndKeepsTheMessages() {
        val main = openMain()
        main.tap(R.id.chatBtn)
        assertEquals(listOf("Anna", "Maria", "Kate", "Olga", "Sofia"), main.listed())
        // Tapping the second row selects Maria, and the chat screen is then launched with the
        // intent that MainActivity started.
        main.findViewById<RecyclerView>(R.id.personList).getChildAt(1).performClick()
        val chat = launch<ChatActivity>(started<ChatActivity>())
        assertEquals("Maria", chat.text(R.id.chatName))
        val messages = chat.findViewById<LinearLayout>(R.id.messages)
        // Maria's stored chat already has two messages.
        assertEquals(2, messages.childCount)
        chat.click(R.id.sendBtn)
        // Sending empty text adds no bubble.
        assertEquals(2, messages.childCount)
        chat.findViewById<EditText>(R.id.messageTxt).setText("See you at eight")
        chat.click(R.id.sendBtn)
        assertEquals("See you at eight", (messages.getChildAt(2) as TextView).text.toString())

        // A new ChatActivity shows three messages, because the sent message was added to the
        // person's stored chat.
        val again = launch<ChatActivity>().findViewById<LinearLayout>(R.id.messages)
        assertEquals(3, again.childCount)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun profileIsEditedWithAPickedAvatar() {
        val main = openMain()
        main.tap(R.id.profileBtn)
        assertEquals("Anna", main.text(R.id.userName))
        assertEquals("25", main.text(R.id.userAge))
        main.tap(R.id.editProfileBtn)
        assertEquals("Anna", main.text(R.id.userNameEdit))

        // The avatar picker needs the storage permissions; with them granted, the tap is expected
        // to start the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.tap(R.id.editAvatar)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = java.io.File(app.cacheDir, "picked.png")
        // A real PNG from the app's drawables is copied into a file so there is an image to
        // decode; the NATIVE graphics mode on this test lets real decoding run.
        file.writeBytes(app.resources.openRawResource(R.drawable.person_kate).readBytes())
        val image = Uri.fromFile(file)
        // Delivers the picked image as the result. Because the request code is the cropper's,
        // MainActivity's onActivityResult puts the image into the edit avatar view.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, picker.requestCode)
        assertNotNull(main.findViewById<ImageView>(R.id.editUserAva).drawable)

        main.findViewById<EditText>(R.id.userNameEdit).setText("")
        main.tap(R.id.saveBtn)
        // An empty name is refused, and Save keeps the edit screen open.
        assertEquals("Edit Profile", main.text(R.id.activeTxt))
        main.findViewById<EditText>(R.id.userNameEdit).setText("Anne")
        main.findViewById<EditText>(R.id.userAgeEdit).setText("26")
        main.findViewById<EditText>(R.id.userAboutEdit).setText("Books and tea")
        main.tap(R.id.saveBtn)
        // Saving valid fields returns to Profile with the new texts, keeps the avatar in the
        // profile, and leaves no visible edit fragment.
        assertEquals("Profile", main.text(R.id.activeTxt))
        assertEquals(listOf("Anne", "26", "Books and tea"), listOf(R.id.userName, R.id.userAge, R.id.userAbout).map { main.text(it) })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentHolderL) is ProfileFragment)
        assertNotNull(main.findViewById<ImageView>(R.id.userAva).drawable)
        assertNotNull(main.viewModel.profile!!.avatar)
        assertTrue(main.supportFragmentManager.fragments.none { it is EditProfileFragment && it.isVisible })
    }
}
