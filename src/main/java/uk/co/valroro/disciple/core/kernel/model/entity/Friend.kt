package uk.co.valroro.disciple.core.kernel.model.entity

enum class FriendStatus { NONE, REQUEST_SENT, REQUEST_RECEIVED, FRIENDS }

/**
 * Another user as the signed-in user sees them: their relation and their custom profile values.
 */
data class Friend(
    val id: String = "",
    val displayName: String = "",
    val following: Boolean = false,
    val friendStatus: FriendStatus = FriendStatus.NONE,
    val followersCount: Int = 0,
    val followingCount: Int = 0,
    val customValues: List<String> = emptyList()
)
