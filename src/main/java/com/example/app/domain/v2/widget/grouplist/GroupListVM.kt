/*
 * Turns group entries into item VMs held in LiveData. updateEntries replaces the whole list, and
 * item clicks reach the listener together with this list.
 */
package com.example.app.domain.v2.widget.grouplist

import androidx.lifecycle.MutableLiveData
import com.example.app.domain.v2.widget.grouplist.item.GroupListItemVM
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry

interface GroupListener {
    fun onItemClicked(list: GroupListVM, item: GroupListItemVM)
}

/** The user's groups, shown as one row of the one feed. */
class GroupListVM(entries: List<GroupListEntry>, private val listener: GroupListener) {
    val items = MutableLiveData(entries.map(::GroupListItemVM))

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun updateEntries(entries: List<GroupListEntry>) {
        items.value = entries.map(::GroupListItemVM)
    }

    fun onItemClicked(item: GroupListItemVM) = listener.onItemClicked(this, item)
}
