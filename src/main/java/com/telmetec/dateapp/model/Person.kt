package com.telmetec.dateapp.model

import java.util.ArrayList

/**
 * Only liked is reassignable, but chatMessages stays mutable through its list.
 */
data class Person(
    val imgUrl: String,
    val name: String,
    val age: Int,
    val chatMessages: ArrayList<Message>,
    val aboutText: String = "",
    var liked: Boolean = false
)
