/*
 * Stand-in for the community backend, which can't be had here. It keeps the data file's groups,
 * users, posts and relations in memory, answers the app's repositories from them and applies each
 * change, so the next read shows it. A request that doesn't apply answers a failure result.
 */
package uk.co.valroro.stub

import app.data.conversations.Conversation
import app.data.conversations.ConversationsRepository
import app.data.friendrequests.FriendRequestRepository
import app.data.friends.FriendAccountRepository
import app.platform.mobile.core.domain.common.Result
import app.platform.mobile.core.domain.repository.account.Account
import app.platform.mobile.core.domain.repository.account.AccountRepository
import com.example.app.core.shared.kernel.paging.PagedResult
import com.example.app.core.shared.repository.account.AccountNotificationsRepository
import com.example.app.core.shared.repository.groups.GroupsRepository
import com.example.app.core.shared.repository.hashtags.Hashtag
import com.example.app.core.shared.repository.hashtags.HashtagsRepository
import com.example.app.core.shared.repository.posts.PostRaw
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.FriendStatus
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse
import uk.co.valroro.disciple.core.repository.posts.model.value.SortType

class CommunityBackend(data: BackendData) : GroupsRepository, HashtagsRepository, AccountRepository,
    AccountNotificationsRepository, FriendAccountRepository, FriendRequestRepository, ConversationsRepository {

    private var account = data.account
    private val groups = data.groups
    private val users = data.users.associateBy { it.id }.toMutableMap()
    private val blocked = mutableSetOf<String>()
    private val conversations = mutableListOf<Conversation>()
    private val groupList = BehaviorSubject.create<PagedResult<GroupListEntry>>()
    private val followedHashtags = data.followedHashtags
    private val membershipRequests = data.membershipRequests
    val posts = data.posts.map { PostRaw(it.post.metadata.id, group(it.groupKey)!!, it.post) }.toMutableList()
    val openedGroups = mutableListOf<String>()

    private fun <T> answer(value: T?, error: String): Single<Result<T>> =
        Single.just(if (value != null) Result.ResultSuccess(value) else Result.ResultFailure(BasicError(error)))

    private fun group(key: String) = groups.firstOrNull { it.key == key }

    private fun List<PostRaw>.newestFirst() = sortedByDescending { it.post.metadata.date }

    // Posts

    /** Null for an unknown group. */
    fun groupPosts(key: String, sort: String): List<PostRaw>? = group(key)?.let {
        val own = posts.filter { it.group.key == key }
        if (sort == SortType.HOTTEST.value) own.sortedByDescending { it.post.metadata.likesCount + it.post.metadata.commentCount } else own.newestFirst()
    }

    fun postsWithHashtag(hashtag: String) =
        posts.filter { post -> HASHTAG.findAll(post.post.paragraph.text ?: "").any { it.value.equals(hashtag, true) } }.newestFirst()

    /** The posts of every group the user is a member of. */
    fun oneFeed() = posts.filter { it.group.userMembership == UserMembership.MEMBER }.newestFirst()

    fun userPosts(userId: String) = posts.filter { it.post.author.id == userId }.newestFirst()

    fun getPost(id: Long) = answer(posts.firstOrNull { it.id == id.toString() }, "No post $id")

    // Groups

    override fun groupList() = groupList

    override fun loadGroupList() {
        val own = groups.filter { it.userMembership == UserMembership.MEMBER && !it.isOneFeed }
        groupList.onNext(PagedResult.FirstPage(own.map { GroupListEntry.GroupItem(it) } + GroupListEntry.GroupFooter))
    }

    override fun getGroup(key: String) = answer(group(key), "No group $key")

    override fun getMembershipRequests(key: String) =
        answer(group(key)?.let { GroupMembershipRequestsResponse(membershipRequests[key] ?: emptyList()) }, "No group $key")

    override fun getFollowedHashtags() = answer(followedHashtags.map { Hashtag(it) }, "")

    // Account

    override fun currentAccount() = account

    override fun changeName(name: String) = changeAccount { it.copy(name = name) }

    override fun changeEmail(email: String) = changeAccount { it.copy(email = email) }

    private fun changeAccount(change: (Account) -> Account) = answer(account?.let(change)?.also { account = it }, "Signed out")

    override fun logout() {
        account = null
    }

    override fun onGroupOpened(groupKey: String) {
        openedGroups.add(groupKey)
    }

    // Other users

    override fun getFriendAccount(userId: String) = answer(users[userId]?.takeIf { userId !in blocked }, "No user $userId")

    override fun followUser(userId: String) = relation(userId, { !it.following }) { it.copy(following = true, followersCount = it.followersCount + 1) }

    override fun unfollowUser(userId: String) = relation(userId, { it.following }) { it.copy(following = false, followersCount = it.followersCount - 1) }

    override fun blockUser(userId: String) = relation(userId, { true }) { blocked.add(userId); it }

    override fun sendFriendRequest(userId: Long) = status(userId.toString(), FriendStatus.NONE, FriendStatus.REQUEST_SENT)

    override fun cancelFriendRequest(userId: Long) = status(userId.toString(), FriendStatus.REQUEST_SENT, FriendStatus.NONE)

    override fun acceptFriendRequest(userId: Long) = status(userId.toString(), FriendStatus.REQUEST_RECEIVED, FriendStatus.FRIENDS)

    override fun ignoreFriendRequest(userId: Long) = status(userId.toString(), FriendStatus.REQUEST_RECEIVED, FriendStatus.NONE)

    override fun unfriend(userId: String) = status(userId, FriendStatus.FRIENDS, FriendStatus.NONE)

    private fun status(userId: String, from: FriendStatus, to: FriendStatus) = relation(userId, { it.friendStatus == from }) { it.copy(friendStatus = to) }

    private fun relation(userId: String, applies: (Friend) -> Boolean, change: (Friend) -> Friend): Single<Result<Unit>> {
        val friend = users[userId]?.takeIf { userId !in blocked && applies(it) }
        friend?.let { users[userId] = change(it) }
        return answer(friend?.let { }, "That doesn't apply to user $userId")
    }

    /** The users' existing conversation, or a new one. */
    override fun startConversation(userIds: List<Long>) = answer(
        if (userIds.all { users.containsKey(it.toString()) && it.toString() !in blocked }) {
            conversations.firstOrNull { it.userIds == userIds } ?: Conversation("${conversations.size + 1}", userIds).also { conversations.add(it) }
        } else null,
        "Unknown user"
    )

    companion object {
        private val HASHTAG = Regex("#\\w+")
    }
}
