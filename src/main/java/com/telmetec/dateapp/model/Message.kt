/*
 * A chat message holds its text and a from flag.
 */
package com.telmetec.dateapp.model

data class Message(val text: String, val from: Boolean)
