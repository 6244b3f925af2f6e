/*
 * Stand-in for the community backend's database: the account, users, groups and posts it serves,
 * read from a JSON file. The setting `backend.data` (a system property) names the file; by default
 * it is stubs/backend.json.
 */
package uk.co.valroro.stub

import app.feed.post.data.Post
import app.platform.mobile.core.domain.repository.account.Account
import com.google.gson.Gson
import java.io.FileReader
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

class StoredPost(val groupKey: String = "", val post: Post = Post())

class BackendData(
    val configuration: ConfigurationDto = ConfigurationDto(),
    val account: Account? = null,
    val users: List<Friend> = emptyList(),
    val groups: List<Group> = emptyList(),
    val posts: List<StoredPost> = emptyList(),
    val followedHashtags: List<String> = emptyList(),
    val membershipRequests: Map<String, List<String>> = emptyMap()
) {
    companion object {
        fun load(): BackendData = FileReader(System.getProperty("backend.data", "stubs/backend.json")).use {
            Gson().fromJson(it, BackendData::class.java)
        }
    }
}
