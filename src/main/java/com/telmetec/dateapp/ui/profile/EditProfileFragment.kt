/*
 * Lets the user edit their profile by inflating a data-bound layout, binding it to the profile
 * held by the host activity's view model and wiring two clicks. Tapping the avatar opens an image
 * crop screen, after first asking for external storage read and write access on API 23 and later
 * when either is denied. Tapping save reads the name, age, about text and shown avatar drawable,
 * passes them to the view model to build the profile, then asks it to switch to the profile
 * screen. The view model is taken in onAttach so it is set before onViewCreated reads it.
 */
package com.telmetec.dateapp.ui.profile

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.content.Context

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.telmetec.dateapp.R
import com.telmetec.dateapp.databinding.EditProfileFragmentBinding
import com.telmetec.dateapp.ui.main.MainActivity
import com.telmetec.dateapp.ui.main.MainViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import dagger.android.support.DaggerFragment

class EditProfileFragment : DaggerFragment() {
    
    lateinit var viewBinding: EditProfileFragmentBinding
    lateinit var viewModel: MainViewModel
  
    /**
     * Request code sent with the storage permission request so its result can be told apart from
     * other requests.
     */
    private val PERMISSION_CODE = 1000
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.edit_profile_fragment,
            container,
            false
        )
        return viewBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting means this fragment only works when hosted by MainActivity, and it reads the
        // same view model instance ProfileFragment uses.
        viewModel = (requireActivity() as MainActivity).viewModel
    }

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    viewBinding.profile = viewModel.profile

    view.findViewById<ImageView>(R.id.editAvatar).setOnClickListener {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passes only when neither permission is denied, that is when both are granted.
            if (
                ContextCompat.checkSelfPermission(requireContext(), READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                    requireContext(),
                    WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_DENIED
            ) {
                // Started with the activity, so the crop result goes to the activity rather than
                // to this fragment.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                    .start(requireActivity())
            } else {

                    val permissions = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                    // Asks for both permissions even if only one is missing, and this tap does not
                    // open the cropper.
                    requestPermissions(permissions, PERMISSION_CODE)
            }
        } else {
            // Below API 23 these permissions are granted at install, so the cropper starts
            // straight away.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                .start(requireActivity())
        }
    }
    view.findViewById<AppCompatButton>(R.id.saveBtn).setOnClickListener {
        val ageEdit = view.findViewById<EditText>(R.id.userAgeEdit)
        val ageLen = ageEdit.text.length
        // Save does nothing unless both age and name are non-empty.
        if (ageLen > 0) {
        val nameEdit = view.findViewById<EditText>(R.id.userNameEdit)
            val nameLen = nameEdit.text.length
            if (nameLen > 0) {
        val name = view.findViewById<EditText>(R.id.userNameEdit).text.toString()
        // The age text is parsed as a whole number, so "27" becomes 27.
        val age = view.findViewById<EditText>(R.id.userAgeEdit).text.toString().toInt()
        val about = view.findViewById<EditText>(R.id.userAboutEdit).text.toString()
        // Takes whatever drawable editUserAva shows at the moment save is tapped.
        val ava = view.findViewById<ImageView>(R.id.editUserAva).drawable
        viewModel.makeProfile(name, age, about, ava)
        viewModel.openProfileFragment(
            (context as MainActivity).supportFragmentManager
        )
                }

        }
    }


}
}
