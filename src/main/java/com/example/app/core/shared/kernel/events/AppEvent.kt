package com.example.app.core.shared.kernel.events

/**
 * Changes made elsewhere in the app that a group's screens react to.
 */
sealed class AppEvent(private val groupKey: String) {
    class GroupMembershipChanged(groupKey: String) : AppEvent(groupKey)
    class PostCreated(val postId: String, groupKey: String) : AppEvent(groupKey)
    class FeedChanged(groupKey: String) : AppEvent(groupKey)

    fun isFor(groupKey: String) = this.groupKey == groupKey
}
