/*
 * Gives access to the user's groups. The group list is a stream: loadGroupList starts a load and
 * the results arrive on groupList() as PagedResults. A single group and its membership requests
 * are each fetched once, as a Single wrapping a Result.
 */
package com.example.app.core.shared.repository.groups

import app.platform.mobile.core.domain.common.Result
import com.example.app.core.shared.kernel.paging.PagedResult
import io.reactivex.Observable
import io.reactivex.Single
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse

interface GroupsRepository {
    /** The user's groups; each loadGroupList() emits them again. */
    fun groupList(): Observable<PagedResult<GroupListEntry>>
    fun loadGroupList()
    fun getGroup(key: String): Single<Result<Group>>
    fun getMembershipRequests(key: String): Single<Result<GroupMembershipRequestsResponse>>
}
