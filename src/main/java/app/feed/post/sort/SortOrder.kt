/*
 * The two orders the feed can be sorted by.
 */
package app.feed.post.sort

enum class SortOrder {
    HOTTEST, LATEST;
}
