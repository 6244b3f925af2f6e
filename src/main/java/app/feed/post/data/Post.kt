package app.feed.post.data

/*
 * A post as the community backend sends it. Every field has a default, so a payload may leave
 * out what a post doesn't have.
 */

data class Author(val id: String = "", val name: String? = null, val avatar: String? = null, val verified: Boolean = false)

data class Metadata(
    val id: String = "",
    val time: String? = null,
    val date: String? = null,
    val isPinned: Boolean = false,
    val isShared: Boolean = false,
    val commentsEnabled: Boolean = true,
    val isBookmarked: Boolean = false,
    val isFollowed: Boolean = false,
    val isLiked: Boolean = false,
    val commentCount: Int = 0,
    val likesCount: Int = 0
)

data class Button(val id: String = "", val label: String? = null, val type: String = "", val url: String? = null, val isEnabled: Boolean = true)

data class Link(val url: String? = null, val title: String? = null, val description: String? = null, val image: String? = null)

/** range is the inclusive [start, end] of the styled text. */
data class ParagraphStyle(val range: List<Int>? = null, val value: String? = null)

/** range is the inclusive [start, end] of the mention. */
data class ParagraphMention(val range: List<Int>? = null, val userId: String = "")

data class Paragraph(
    val text: String? = null,
    val isBold: Boolean? = null,
    val styles: List<ParagraphStyle> = emptyList(),
    val mentions: List<ParagraphMention> = emptyList()
)

data class PollOptionData(val id: String = "", val text: String? = null, val votes: Int = 0, val isVoted: Boolean = false)

data class PollData(
    val id: String = "",
    val createdAt: String? = null,
    val isMultipleChoice: Boolean = false,
    val isVoted: Boolean = false,
    val options: List<PollOptionData> = emptyList()
)

data class Post(
    val metadata: Metadata = Metadata(),
    val author: Author = Author(),
    val paragraph: Paragraph = Paragraph(),
    val images: List<String> = emptyList(),
    val imageIds: List<String> = emptyList(),
    val isProcessing: Boolean = false,
    val links: List<Link> = emptyList(),
    val poll: PollData? = null,
    val buttons: List<Button> = emptyList()
)
