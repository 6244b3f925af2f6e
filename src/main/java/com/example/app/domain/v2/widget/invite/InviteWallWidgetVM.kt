/*
 * The invite row's VM: a fixed id, and a double tap forwarded to its listener along with the VM
 * itself.
 */
package com.example.app.domain.v2.widget.invite

interface InviteWallListener {
    fun onDoubleTap(inviteWallWidgetVM: InviteWallWidgetVM)
}

/** The wall's row that invites members. */
class InviteWallWidgetVM(private val listener: InviteWallListener) {
    val id = "INVITE_WALL_WIDGET"

    fun onDoubleTap() = listener.onDoubleTap(this)
}
