package app.feed.post.mapper

/** A post's parts, in the order a post shows them. */
enum class PostSection {
    AUTHOR, PARAGRAPH, PROCESSING, IMAGE_LIST, LINKS, POLL, BUTTON, SOCIAL_ACTIONS, NO_COMMENT_ALLOWED
}
