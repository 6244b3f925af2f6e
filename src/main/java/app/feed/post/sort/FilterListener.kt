/*
 * Callback notified when the feed's sort order changes.
 */
package app.feed.post.sort

interface FilterListener {
    fun onFilterChanged(filter: SortOrder)
}
