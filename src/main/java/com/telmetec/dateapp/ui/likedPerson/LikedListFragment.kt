package com.telmetec.dateapp.ui.likedPerson

import com.telmetec.dateapp.model.Person
import com.telmetec.dateapp.ui.chatlist.ChatListFragment

/**
 * The chat list, showing only the liked people.
 */
class LikedListFragment : ChatListFragment() {
    override fun people(): List<Person> = viewModel.likeList.toList()
}
