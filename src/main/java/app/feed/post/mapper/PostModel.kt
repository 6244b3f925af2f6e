/*
 * Holds one post's display state as LiveData fields and child widget models that PostView
 * observes. The first five values are exposed read-only and changed only through the setters
 * below, while sections and the child models are handed out as they are, so callers change them
 * directly. The setters assign value, so they must run on the main thread.
 */
package app.feed.post.mapper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feed.post.data.Post
import app.feed.post.model.AuthorModel
import app.feed.post.model.ButtonModel
import app.feed.post.model.DividerModel
import app.feed.post.model.ImageListModel
import app.feed.post.model.LinkListModel
import app.feed.post.model.PollModel
import app.feed.post.model.SocialActionsModel
import uk.co.valroro.domain.v2.components.paragraph.ParagraphWidgetVM

/** One post's widget state, filled by pushPost. */
open class PostModel {
    private val postId = MutableLiveData<String>()
    private val likes = MutableLiveData<Int>()
    private val liked = MutableLiveData<Boolean>()
    private val processing = MutableLiveData<Boolean>()
    private val post = MutableLiveData<Post>()
    private val sections = MutableLiveData<List<PostSection>>()
    private val author = AuthorModel()
    private val paragraph = ParagraphWidgetVM()
    private val images = ImageListModel()
    private val links = LinkListModel()
    private val poll = PollModel()
    private val button = ButtonModel()
    private val socialActions = SocialActionsModel()
    private val divider = DividerModel()

    fun postId(): LiveData<String> = postId
    fun likesCount(): LiveData<Int> = likes
    fun liked(): LiveData<Boolean> = liked
    fun processing(): LiveData<Boolean> = processing
    fun post(): LiveData<Post> = post
    /**
     * Returns the mutable LiveData itself, so callers can set the section list directly; PostView
     * observes it to lay out its rows.
     */
    fun sections() = sections
    fun authorModel() = author
    fun paragraphModel() = paragraph
    fun imageList() = images
    fun linkList() = links
    fun pollModel() = poll
    fun buttonModel() = button
    fun socialActionsModel() = socialActions
    fun divider() = divider

    /**
     * Each setter replaces the value and notifies active observers.
     */
    fun setPostId(value: String) { postId.value = value }
    fun setLikesCount(value: Int) { likes.value = value }
    fun setLiked(value: Boolean) { liked.value = value }
    fun setProcessing(value: Boolean) { processing.value = value }
    fun setPost(value: Post) { post.value = value }
}
