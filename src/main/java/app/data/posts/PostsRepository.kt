package app.data.posts

import app.base.posts.PostsResponse
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * A user's posts, page by page. Each load and page arrives on posts(); failures on errors().
 */
interface PostsRepository {
    fun posts(): Observable<PostsResponse>
    fun errors(): Observable<BasicError>
    fun loadUserPosts(userId: String, limit: Int)
    /** Repeats the last request from its first page; does nothing before the first request. */
    fun reload()
    fun loadNextPage()
    fun hasMorePages(): Boolean
}
