package app.base.posts

import app.feed.post.data.Post

/**
 * The posts loaded so far: Loading while a further page is on its way, then Loaded.
 */
sealed class PostsResponse(val items: List<Post>) {
    class Loading(items: List<Post>) : PostsResponse(items)
    class Loaded(items: List<Post>) : PostsResponse(items)
}
