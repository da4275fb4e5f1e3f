/*
 * Holds the main screen's state: the swipe feed of people, liked people, the user's profile, the
 * open chat, the current screen title and interstitial ads. The feed uses personNumber as a cursor
 * into the repository's personList: getNextChick publishes the next person and then advances, so
 * like() refers back one slot to the person on screen. Each screen is a single fragment instance
 * kept here, and openFragment swaps them in one container. The title is set both as a plain string
 * and as LiveData that observers can watch.
 */
package com.telmetec.dateapp.ui.main

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telmetec.dateapp.R
import com.telmetec.dateapp.model.Person
import com.telmetec.dateapp.model.Profile
import com.telmetec.dateapp.repository.Repository
import com.telmetec.dateapp.ui.chatlist.ChatListFragment
import com.telmetec.dateapp.ui.fragment.PersonFragment
import com.telmetec.dateapp.ui.likedPerson.LikedListFragment
import com.telmetec.dateapp.ui.profile.EditProfileFragment
import com.telmetec.dateapp.ui.profile.ProfileFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import javax.inject.Inject

class MainViewModel @Inject constructor(private val repository: Repository) : ViewModel() {
    /**
     * Holds the loaded ad; it is set to null after it fails to load, is dismissed or fails to
     * show, so another load must succeed before the next show.
     */
    private var mInterstitialAd : InterstitialAd? = null

    private var mAdIsLoading: Boolean = false

    /**
     * Starts an asynchronous load; the result reaches mInterstitialAd later through the callback,
     * not before this returns.
     */
    private fun loadAd(context: Context) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
                context, AD_UNIT_ID, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAd = null
                        mAdIsLoading = false
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        mAdIsLoading = false
                    }
                })
    }

    fun showAd(context: Context) {
        showInterstitial(context)
    }

    /**
     * Starts a new load on each call, so the ad shown here is one loaded by an earlier call. The
     * counter only advances while an ad is loaded, because && skips the increment otherwise. It
     * starts at 2, so the first show comes on the second call that finds an ad loaded (2 fails,
     * then 3 matches). After a show it is reset to 0, so 0, 1 and 2 fail and 3 matches.
     */
    private fun showInterstitial(context: Context) {
        loadAd(context)
        // Once an ad is loaded, it is shown on every fourth call
        if (mInterstitialAd != null && adCounter++ == 3) {
            mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            mInterstitialAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            mInterstitialAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                        }
                    }
            // The context must be a MainActivity here, or the cast throws.
            mInterstitialAd?.show(context as MainActivity)
            adCounter = 0;

        }
    }

    /**
     * The feed cursor personNumber indexes into this list.
     */
    val personList = repository.personList

    var listOpened : Boolean = false
    var profile : Profile? = null
    val selectedChat = MutableLiveData<Person>()
    val person = MutableLiveData<Person>()
    val likeList = mutableSetOf<Person>()
    var activeTxt: String = ""
    var _activeTxt = MutableLiveData<String>()
    var adCounter : Int = 2
    val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    /**
     * Set to true when the cursor passes the end of personList.
     */
    val swipeIsOver = MutableLiveData<Boolean?>()
    var lastFragment: Fragment? = null

    var canSwipe: Boolean = true
    /**
     * Counts the people shown so far, so the person on screen is at personNumber - 1.
     */
    var personNumber = 0;

    fun selectChat(person : Person){
        selectedChat.value = person
        repository.selectedPerson.value = person
    }


    /**
     * Must follow at least one getNextChick call, since at personNumber 0 the index would be -1.
     * Once the list is exhausted, canSwipe is false and this does nothing. likeList is a set, so
     * liking the same person twice adds them only once.
     */
    fun like() {
        if(canSwipe){
            personList[personNumber-1].liked = true
            likeList.add(personList[personNumber-1])
        }
    }


    fun makeProfile(name: String, age: Int, about: String?, avatar: Drawable?){
        profile = Profile(name = name, age = age)
        if(about != null)
            profile!!.aboutTxt = about
        if(avatar!=null)
            profile!!.avatar = avatar

            profile!!.avatar = avatar
    }

    private val profileFragment: ProfileFragment = ProfileFragment()
    private val editProfileFragment = EditProfileFragment()
    private val chatFragment = ChatListFragment()
    private val likeListFragment = LikedListFragment()
    val personFragment = PersonFragment()

    /**
     * The first call adds the fragment with a back stack entry. A later call with a different
     * fragment pops that entry first, so the back stack keeps at most the current screen. Opening
     * the same fragment again changes nothing, since neither branch runs.
     */
    private fun openFragment(supportFragmentManager: FragmentManager, fragment: Fragment){
        val transaction = supportFragmentManager.beginTransaction()
        if (lastFragment == null) {
           transaction.addToBackStack(null).add(R.id.fragmentHolderL, fragment).commit()
        } else if(fragment != lastFragment){
            supportFragmentManager.popBackStack();
            transaction.addToBackStack(null).add(R.id.fragmentHolderL, fragment).commit()
        }
        lastFragment = fragment
    }

    fun openProfileFragment(supportFragmentManager: FragmentManager){
        activeTxt = "Profile"
        _activeTxt.value = "Profile"
        openFragment(supportFragmentManager, profileFragment)
    }

    fun openEditProfileFragment(supportFragmentManager: FragmentManager){
        activeTxt = "Edit Profile"
        _activeTxt.value = "Edit Profile"
        openFragment(supportFragmentManager, editProfileFragment)
    }

    fun openFeedFragment(supportFragmentManager: FragmentManager){
        activeTxt = "Feed"
        _activeTxt.value = "Feed"
        openFragment(supportFragmentManager, personFragment)
    }

    fun openChatListFragment(supportFragmentManager: FragmentManager){
        activeTxt = "Chat"
        _activeTxt.value = "Chat"
        openFragment(supportFragmentManager, chatFragment)
    }

    fun openLikedListFragment(supportFragmentManager: FragmentManager){
        activeTxt = "Your likes"
        _activeTxt.value = "Your likes"
        openFragment(supportFragmentManager, likeListFragment)
    }


    /**
     * With three people, calls show indexes 0, 1 and 2 and leave personNumber at 3. The fourth
     * call sets swipeIsOver and blocks further likes.
     */
    fun getNextChick() {
        if(personNumber >= personList.size){
            swipeIsOver.value = true
            canSwipe = false
        } else {
            setChick()
            personNumber ++
        }
    }

    private fun setChick(){
        person.value = personList[personNumber]
    }

}
