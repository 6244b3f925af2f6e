package uk.co.valroro.disciple.core.repository.groups.model.entity

import uk.co.valroro.disciple.core.kernel.model.entity.Group

/**
 * A row of the group list: one group, or the footer that leads to the search.
 */
sealed class GroupListEntry {
    data class GroupItem(val group: Group) : GroupListEntry()
    object GroupFooter : GroupListEntry()
}

/** The users who asked to join a group. */
data class GroupMembershipRequestsResponse(val userIds: List<String>)
