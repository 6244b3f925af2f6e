package app.data.friendrequests

import app.platform.mobile.core.domain.common.Result
import io.reactivex.Single

/**
 * Changes to the relation with another user. A change that doesn't apply answers a failure.
 */
interface FriendRequestRepository {
    fun unfriend(userId: String): Single<Result<Unit>>
    fun blockUser(userId: String): Single<Result<Unit>>
    fun followUser(userId: String): Single<Result<Unit>>
    fun unfollowUser(userId: String): Single<Result<Unit>>
    fun sendFriendRequest(userId: Long): Single<Result<Unit>>
    fun cancelFriendRequest(userId: Long): Single<Result<Unit>>
    fun acceptFriendRequest(userId: Long): Single<Result<Unit>>
    fun ignoreFriendRequest(userId: Long): Single<Result<Unit>>
}
