/*
 * Holds the LiveData models behind a post's author, button, image, divider, link, link preview,
 * poll and social action widgets, plus the plain state classes they publish. Each setter here
 * replaces the whole value, so an observer always gets a complete new object. The setters assign
 * value, so they run on the main thread.
 */
package app.feed.post.model

import androidx.lifecycle.MutableLiveData
import app.common.placeholder.PlaceHolderType
import app.feed.post.data.Button

data class AuthorState(
    val id: String,
    val name: String?,
    val placeHolder: PlaceHolderType,
    val avatar: String?,
    val time: String?,
    val verified: Boolean,
    val date: String?,
    val pinned: Boolean
)

class AuthorModel {
    val author = MutableLiveData<AuthorState>()

    fun setAuthor(id: String, name: String?, placeHolder: PlaceHolderType, avatar: String?, time: String?, verified: Boolean, date: String?, pinned: Boolean) {
        // Builds a fresh AuthorState from the parts, so observers get a single update for all
        // fields.
        author.value = AuthorState(id, name, placeHolder, avatar, time, verified, date, pinned)
    }
}

class ButtonModel {
    val button = MutableLiveData<Button>()

    fun setButton(id: String, label: String, type: String, url: String?, enabled: Boolean) {
        // Wraps the parts in the data layer's Button type, whose label and isEnabled PostView
        // reads.
        button.value = Button(id, label, type, url, enabled)
    }
}

data class Images(val urls: List<String>, val ids: List<String>, val clickable: Boolean)

class ImageListModel {
    val images = MutableLiveData<Images>()

    fun setImages(images: List<String>, imageIds: List<String>, clickable: Boolean) {
        this.images.value = Images(images, imageIds, clickable)
    }
}

class DividerModel {
    /**
     * Starts true, so the divider shows until a post turns it off.
     */
    val visible = MutableLiveData(true)

    fun setVisible(value: Boolean) {
        visible.value = value
    }
}

data class LinkItem(val url: String?, val description: String?, val image: String?, val title: String?)

class LinkListModel {
    val links = MutableLiveData<List<LinkItem>>(emptyList())

    fun addLink(link: LinkItem) {
        // Builds a new list with the link appended instead of changing the old one, so observers
        // see a new value; the !! relies on the list starting empty and never being set to null.
        links.value = links.value!! + link
    }
}

data class LinkPreview(val url: String?, val title: String?, val image: String?, val description: String?)

class LinkPreviewModel {
    val preview = MutableLiveData<LinkPreview>()

    fun setLinkPreview(value: LinkPreview) {
        preview.value = value
    }
}

/** end is exclusive. */
data class ParagraphStyleItem(val start: Int, val end: Int, val color: Int, val value: String?)

/** end is exclusive. */
data class ParagraphMentionItem(val start: Int, val end: Int, val color: Int, val userId: String)

data class PollOption(val id: String, val text: String?, val votes: Int, val isVoted: Boolean)

data class Poll(val id: String, val createdAt: String?, val isMultipleChoice: Boolean, val isVoted: Boolean, val options: List<PollOption>)

class PollModel {
    val poll = MutableLiveData<Poll>()

    fun setPoll(value: Poll) {
        poll.value = value
    }
}

data class SocialActions(
    val countVisible: Boolean = false,
    val liked: Boolean = false,
    val commentCount: Int = 0,
    val shared: Boolean = false,
    val commentsEnabled: Boolean = true,
    val bookmarked: Boolean = false,
    val followed: Boolean = false
) {
    class Builder {
        /**
         * Each setter swaps in a copy with one field changed, so build() returns the fields set so
         * far on top of the SocialActions defaults.
         */
        private var value = SocialActions()
        fun setCountVisible(v: Boolean) { value = value.copy(countVisible = v) }
        fun setLiked(v: Boolean) { value = value.copy(liked = v) }
        fun setCommentCount(v: Int) { value = value.copy(commentCount = v) }
        fun setShared(v: Boolean) { value = value.copy(shared = v) }
        fun setCommentsEnabled(v: Boolean) { value = value.copy(commentsEnabled = v) }
        fun setBookmarked(v: Boolean) { value = value.copy(bookmarked = v) }
        fun setFollowed(v: Boolean) { value = value.copy(followed = v) }
        fun build() = value
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class SocialActionsModel {
    private val actions = MutableLiveData<SocialActions>()
    /**
     * Starts true, so the like and comment controls are enabled until set otherwise.
     */
    val enabled = MutableLiveData(true)

    /**
     * Returns the mutable holder itself, since this model has no setter for the actions state.
     */
    fun state() = actions

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }
}
