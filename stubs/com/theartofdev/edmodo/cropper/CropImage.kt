// Stand-in for the Android Image Cropper library, which is not served here: it opens the system
// image picker for a result and hands back the picked image, uncropped.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    fun activity() = ActivityBuilder()

    fun getActivityResult(data: Intent?) = ActivityResult(data?.data)

    class ActivityResult(val uri: Uri?)

    class ActivityBuilder {
        fun setGuidelines(guidelines: CropImageView.Guidelines) = this

        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                CROP_IMAGE_ACTIVITY_REQUEST_CODE
            )
        }
    }
}

class CropImageView {
    enum class Guidelines { ON }
}
