package com.example.app.core.shared.repository.posts

import app.feed.post.data.Post
import app.platform.mobile.core.domain.common.Result
import com.example.app.core.shared.kernel.paging.PagedResult
import io.reactivex.Observable
import io.reactivex.Single
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** A post as the community backend sends it, with the group it was posted in. */
data class PostRaw(val id: String = "", val group: Group = Group(), val post: Post = Post())

/**
 * The posts of one wall. Each load and page arrives on posts(); failures arrive on errors().
 */
interface PostsRepository {
    fun posts(): Observable<PagedResult<PostRaw>>
    fun errors(): Observable<BasicError>
    fun getPostsWithHashtag(hashtag: String)
    fun getOneFeed()
    /** A size of 0 takes the default page size. */
    fun getGroupPosts(groupKey: String, sort: String, cursor: String, size: Int)
    fun loadNextPage()
    fun hasMorePages(): Boolean
    fun getPost(id: Long): Single<Result<PostRaw>>
}
