/*
 * Holds a group's identity, membership and layout. Every field has a default, so Group() is a
 * public, open group with null key and name that the user has not joined.
 */
package uk.co.valroro.disciple.core.kernel.model.entity

import uk.co.valroro.disciple.core.kernel.model.value.LayoutType
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.kernel.model.value.UserRole

/**
 * Equality, hashing and copy cover all eleven constructor fields.
 */
data class Group(
    val id: String = "",
    val key: String? = null,
    val membershipType: MembershipType = MembershipType.PUBLIC,
    val isOpen: Boolean = true,
    val userMembership: UserMembership = UserMembership.NOT_MEMBER,
    val isOneFeed: Boolean = false,
    val isHashtag: Boolean = false,
    val name: String? = null,
    val canLeave: Boolean = true,
    val userRole: UserRole? = null,
    val layoutType: LayoutType? = null
) {
    /**
     * Only the first character is checked, so an empty key gives false.
     */
    companion object {
        /** Hashtag walls are opened with the hashtag itself as their key, e.g. "#jazz". */
        fun isHashtagKey(key: String) = key.startsWith("#")
    }
}
