/*
 * Holds what a wall's header shows as LiveData for the screen to observe: title, action,
 * membership visibility and left icon. The companion's factories set only the title; the other
 * values stay unset until their setters are called.
 */
package com.example.app.ui.header

import androidx.lifecycle.MutableLiveData
import uk.co.valroro.ui.common.LeftIconMode

data class HeaderAction(val type: Type, val key: String) {
    enum class Type { none, follow, unfollow }
}

/** What a wall's header shows: the group's name or the hashtag, and its action. */
class HeaderVM private constructor(title: String) {
    val title = MutableLiveData(title)
    val action = MutableLiveData<HeaderAction>()
    val membershipVisible = MutableLiveData<Boolean>()
    val leftIconMode = MutableLiveData<LeftIconMode>()

    /**
     * The setters use setValue, so they must run on the main thread.
     */
    fun setAction(action: HeaderAction) {
        this.action.value = action
    }

    fun setMembershipVisible(visible: Boolean) {
        membershipVisible.value = visible
    }

    fun setLeftIconMode(mode: LeftIconMode) {
        leftIconMode.value = mode
    }

    companion object {
        fun placeholder(topLevel: Boolean) = HeaderVM("")

        fun forHashtag(key: String) = HeaderVM(key)

        fun forGroup(name: String, canLeave: Boolean, topLevel: Boolean) = HeaderVM(name)
    }
}
