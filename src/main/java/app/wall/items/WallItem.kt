/*
 * A sealed set of rows for a user's wall, so a when over it is exhaustive. AuthorHeader and
 * CustomFields forward their bind calls to their widget VMs, while Post and Loading only carry
 * data for their views.
 */
package app.wall.items

import app.feed.author.AuthorWidgetVM
import app.feed.author.CustomFieldsWidgetVM
import app.feed.post.loading.LoadingMorePostItem
import app.feed.post.mapper.PostModel
import uk.co.valroro.disciple.core.kernel.model.entity.Friend

/** The rows of a user's wall. */
sealed class WallItem {
    class Post(val model: PostModel) : WallItem()

    class Loading(val item: LoadingMorePostItem) : WallItem()

    class AuthorHeader(val vm: AuthorWidgetVM) : WallItem() {
        fun bind(friend: Friend, messagingEnabled: Boolean) = vm.bind(friend, messagingEnabled)
    }

    class CustomFields(val vm: CustomFieldsWidgetVM) : WallItem() {
        fun bind(fields: List<String>, values: List<String>, icons: Map<String, String>) = vm.bind(fields, values, icons)
    }

    class Empty : WallItem()
}
