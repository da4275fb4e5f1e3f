/*
 * Shows one person's chat: the name, every stored message as a coloured bubble, and a send button.
 * The button passes the typed text to the view model and adds the returned message to the screen.
 * The view model takes its person from the repository's selected person, so this screen only works
 * after a person has been chosen.
 */
package com.telmetec.dateapp.ui.chat

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.telmetec.dateapp.R
import com.telmetec.dateapp.dagger.ViewModelFactory
import com.telmetec.dateapp.model.Message

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

class ChatActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    val viewModel: ChatViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity)
        // Throws if no person was selected before the screen started.
        val person = viewModel.person!!
        findViewById<TextView>(R.id.chatName).text = person.name
        // Rebuilds the bubbles from the person's stored messages, so messages sent earlier appear
        // again when the chat is reopened.
        person.chatMessages.forEach(::show)
        val messageTxt = findViewById<EditText>(R.id.messageTxt)
        findViewById<Button>(R.id.sendBtn).setOnClickListener {
            // send returns null for empty text; then no bubble is added and the field keeps its
            // text.
            viewModel.send(messageTxt.text.toString())?.let {
                show(it)
                messageTxt.text.clear()
            }
        }
    }

    /** The user's messages (from = true) stand on the right, the other side's on the left. */
    private fun show(message: Message) {
        // Each call appends one bubble to the messages column.
        findViewById<LinearLayout>(R.id.messages).addView(TextView(this).apply {
            text = message.text
            setPadding(24, 12, 24, 12)
            setTextColor(Color.WHITE)
            setBackgroundColor(if (message.from) Color.parseColor("#1976D2") else Color.parseColor("#616161"))
            // Gravity END places the user's bubble on the right of the vertical LinearLayout and
            // START places the other side's on the left. Padding and margins are raw pixels.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply { gravity = if (message.from) Gravity.END else Gravity.START; setMargins(0, 6, 0, 6) }
        })
    }
}
