package app.core.view

import androidx.lifecycle.LifecycleOwner

/** A view that shows one item: bind observes it with owner, unsubscribe lets it go. */
interface VmView<T> {
    var vm: T?
    fun bind(owner: LifecycleOwner, vm: T)
    fun unsubscribe()
}
