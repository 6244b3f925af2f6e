/*
 * Identity-only list item that marks the feed's loading-more placeholder row.
 */
package app.feed.post.loading

import app.common.list.Identifiable

class LoadingMorePostItem(override val id: String = "LOADING_MORE_POST_WIDGET") : Identifiable
