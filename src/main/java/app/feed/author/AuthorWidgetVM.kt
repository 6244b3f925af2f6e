/*
 * Builds the action list for a user's header from their Friend record and routes each tapped
 * action to the matching listener callback. Each AuthorAction holds a reference to one
 * AuthorWidgetListener method, so onActionClicked needs no branching of its own. actions stays
 * empty until bind has run.
 */
package app.feed.author

import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.FriendStatus

/**
 * Receives each header tap together with the view model it came from, so one listener can serve
 * several headers.
 */
interface AuthorWidgetListener {
    fun onFollowClicked(authorWidgetVM: AuthorWidgetVM)
    fun onUnfollowClicked(authorWidgetVM: AuthorWidgetVM)
    fun onSendRequestClicked(authorWidgetVM: AuthorWidgetVM)
    fun onCancelRequestClicked(authorWidgetVM: AuthorWidgetVM)
    fun onAcceptRequestClicked(authorWidgetVM: AuthorWidgetVM)
    fun onIgnoreRequestClicked(authorWidgetVM: AuthorWidgetVM)
    fun onUnfriendClicked(authorWidgetVM: AuthorWidgetVM)
    fun onMessageClicked(authorWidgetVM: AuthorWidgetVM)
    fun onBlockClicked(authorWidgetVM: AuthorWidgetVM)
    fun onFollowersClicked(authorWidgetVM: AuthorWidgetVM)
    fun onFollowingClicked(authorWidgetVM: AuthorWidgetVM)
}

/** The header's buttons, in the order of R.array.uw_author_actions. */
enum class AuthorAction(val click: (AuthorWidgetListener, AuthorWidgetVM) -> Unit) {
    FOLLOW(AuthorWidgetListener::onFollowClicked),
    UNFOLLOW(AuthorWidgetListener::onUnfollowClicked),
    SEND_REQUEST(AuthorWidgetListener::onSendRequestClicked),
    CANCEL_REQUEST(AuthorWidgetListener::onCancelRequestClicked),
    ACCEPT_REQUEST(AuthorWidgetListener::onAcceptRequestClicked),
    IGNORE_REQUEST(AuthorWidgetListener::onIgnoreRequestClicked),
    UNFRIEND(AuthorWidgetListener::onUnfriendClicked),
    MESSAGE(AuthorWidgetListener::onMessageClicked),
    BLOCK(AuthorWidgetListener::onBlockClicked),
    FOLLOWERS(AuthorWidgetListener::onFollowersClicked),
    FOLLOWING(AuthorWidgetListener::onFollowingClicked)
}

/** A user's header: name, counts and the actions their relation allows. */
class AuthorWidgetVM(val id: String, private val listener: AuthorWidgetListener) {
    /**
     * Null until bind is first called.
     */
    var author: Friend? = null
        private set
    var actions = emptyList<AuthorAction>()
        private set

    fun bind(friend: Friend, messagingEnabled: Boolean) {
        author = friend
        // The when has no else, so it must name every FriendStatus; each status maps to one or two
        // request actions.
        val request = when (friend.friendStatus) {
            FriendStatus.NONE -> listOf(AuthorAction.SEND_REQUEST)
            FriendStatus.REQUEST_SENT -> listOf(AuthorAction.CANCEL_REQUEST)
            FriendStatus.REQUEST_RECEIVED -> listOf(AuthorAction.ACCEPT_REQUEST, AuthorAction.IGNORE_REQUEST)
            FriendStatus.FRIENDS -> listOf(AuthorAction.UNFRIEND)
        }
        // Order is the follow toggle, the request actions, MESSAGE only when messaging is enabled,
        // then BLOCK, FOLLOWERS and FOLLOWING. Example: a followed friend with messaging off gives
        // UNFOLLOW, UNFRIEND, BLOCK, FOLLOWERS, FOLLOWING.
        actions = listOf(if (friend.following) AuthorAction.UNFOLLOW else AuthorAction.FOLLOW) + request +
            listOfNotNull(AuthorAction.MESSAGE.takeIf { messagingEnabled }, AuthorAction.BLOCK, AuthorAction.FOLLOWERS, AuthorAction.FOLLOWING)
    }

    /**
     * Calls the listener method stored in the action, passing this view model.
     */
    fun onActionClicked(action: AuthorAction) = action.click(listener, this)
}
