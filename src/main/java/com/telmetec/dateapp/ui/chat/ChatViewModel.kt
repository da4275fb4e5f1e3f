package com.telmetec.dateapp.ui.chat

import androidx.lifecycle.ViewModel

import com.telmetec.dateapp.model.Message
import com.telmetec.dateapp.repository.Repository

import javax.inject.Inject

class ChatViewModel @Inject constructor(repository: Repository) : ViewModel() {
    val person = repository.selectedPerson.value

    /**
     * Adds the user's message to the person's chat; an empty text sends nothing.
     */
    fun send(text: String): Message? {
        if (text.isEmpty()) return null
        return Message(text, true).also { person!!.chatMessages.add(it) }
    }
}
