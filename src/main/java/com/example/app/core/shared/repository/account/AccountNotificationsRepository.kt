package com.example.app.core.shared.repository.account

interface AccountNotificationsRepository {
    /** Marks the group's new posts as seen. */
    fun onGroupOpened(groupKey: String)
}
