/*
 * Wraps one group entry typed as read-only LiveData, so callers only observe the entry given at
 * construction.
 */
package com.example.app.domain.v2.widget.grouplist.item

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry

class GroupListItemVM(entry: GroupListEntry) {
    val entry: LiveData<GroupListEntry> = MutableLiveData(entry)
}
