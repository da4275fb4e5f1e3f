/*
 * Holds profile fields and an optional avatar drawable.
 */
package com.telmetec.dateapp.model

import android.graphics.drawable.Drawable

/**
 * Because age has no default, callers must pass it, even null.
 */
data class Profile(
    var name: String = "",
    var age: Int?,
    var aboutTxt: String = "",
    var avatar: Drawable? = null,
    var login : String = "",
    val password: String = ""
)
