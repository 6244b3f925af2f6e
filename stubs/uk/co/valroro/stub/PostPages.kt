/*
 * Part of the community backend stand-in: the walls' post lists, page by page. Each load and page
 * is emitted on posts(); a page that is loading emits its items so far first.
 */
package uk.co.valroro.stub

import app.base.posts.PostsResponse
import app.feed.post.data.Post
import com.example.app.core.shared.kernel.paging.PagedResult
import com.example.app.core.shared.repository.posts.PostRaw
import com.example.app.core.shared.repository.posts.PostsRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

class Pages<T>(private val defaultSize: Int) {
    private var all = emptyList<T>()
    private var size = defaultSize
    private var count = 0

    /** A size of 0 or less takes the default. */
    fun first(list: List<T>, pageSize: Int): List<T> {
        all = list
        size = if (pageSize > 0) pageSize else defaultSize
        count = 0
        return next()
    }

    fun shown() = all.take(count)

    fun next(): List<T> {
        count = minOf(count + size, all.size)
        return shown()
    }

    fun hasMore() = count < all.size
}

class GroupPostsStub(private val backend: CommunityBackend) : PostsRepository {
    private val posts = BehaviorSubject.create<PagedResult<PostRaw>>()
    private val errors = PublishSubject.create<BasicError>()
    private val pages = Pages<PostRaw>(10)

    private fun show(list: List<PostRaw>?, size: Int = 0) {
        if (list == null) errors.onNext(BasicError("No such group")) else posts.onNext(PagedResult.FirstPage(pages.first(list, size)))
    }

    override fun posts() = posts

    override fun errors() = errors

    override fun getPostsWithHashtag(hashtag: String) = show(backend.postsWithHashtag(hashtag))

    override fun getOneFeed() = show(backend.oneFeed())

    override fun getGroupPosts(groupKey: String, sort: String, cursor: String, size: Int) = show(backend.groupPosts(groupKey, sort), size)

    override fun loadNextPage() {
        posts.onNext(PagedResult.Loading(pages.shown()))
        posts.onNext(PagedResult.NextPage(pages.next()))
    }

    override fun hasMorePages() = pages.hasMore()

    override fun getPost(id: Long) = backend.getPost(id)
}

class UserPostsStub(private val backend: CommunityBackend) : app.data.posts.PostsRepository {
    private val posts = BehaviorSubject.create<PostsResponse>()
    private val errors = PublishSubject.create<BasicError>()
    private val pages = Pages<Post>(20)
    private var request: Pair<String, Int>? = null

    override fun posts() = posts

    override fun errors() = errors

    override fun loadUserPosts(userId: String, limit: Int) {
        request = userId to limit
        posts.onNext(PostsResponse.Loaded(pages.first(backend.userPosts(userId).map { it.post }, limit)))
    }

    override fun reload() {
        request?.let { loadUserPosts(it.first, it.second) }
    }

    override fun loadNextPage() {
        posts.onNext(PostsResponse.Loading(pages.shown()))
        // The page comes back on a later turn, as a server's answer would.
        AndroidSchedulers.mainThread().scheduleDirect { posts.onNext(PostsResponse.Loaded(pages.next())) }
    }

    override fun hasMorePages() = pages.hasMore()
}
