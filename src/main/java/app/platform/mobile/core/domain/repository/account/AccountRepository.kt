package app.platform.mobile.core.domain.repository.account

import app.platform.mobile.core.domain.common.Result
import io.reactivex.Single
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership

/**
 * The signed-in account and the changes the user makes to it.
 */
interface AccountRepository {
    /** Null once signed out. */
    fun currentAccount(): Account?
    fun changeName(name: String): Single<Result<Account>>
    fun changeEmail(email: String): Single<Result<Account>>
    fun logout()
}

data class Account(
    val id: String = "",
    val name: String? = null,
    val email: String? = null,
    val canInvite: Boolean = false
) {
    /** Inviting needs the permission and a membership of that group. */
    fun canInviteTo(group: Group) = canInvite && group.userMembership == UserMembership.MEMBER

    fun debugInfo() = "id: $id\nname: ${name ?: ""}\nemail: ${email ?: ""}"
}
