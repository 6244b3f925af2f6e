/*
 * Rows of a group wall, each with an id from Identifiable. Post, loading and invite rows take
 * their ids from their VMs or items. The group list and empty rows use fixed ids, so two rows of
 * either kind in one list would share an id.
 */
package com.example.app.domain.v2.wall.adapter

import app.common.list.Identifiable
import app.feed.post.loading.LoadingMorePostItem
import com.example.app.domain.v2.widget.grouplist.GroupListVM
import com.example.app.domain.v2.widget.invite.InviteWallWidgetVM
import com.example.app.domain.v2.widget.post.PostVM
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry

/** A row of a group wall. */
sealed class WallItem(override val id: String) : Identifiable {
    class Post(val vm: PostVM) : WallItem(vm.postId)

    class GroupList(val vm: GroupListVM) : WallItem("GROUP_LIST") {
        fun updateEntries(entries: List<GroupListEntry>) = vm.updateEntries(entries)
    }

    class LoadingMore(val item: LoadingMorePostItem) : WallItem(item.id)

    class Empty : WallItem("EMPTY")

    class Invite(val vm: InviteWallWidgetVM) : WallItem(vm.id)
}
