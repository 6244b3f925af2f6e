package app.base.disposables

import io.reactivex.disposables.CompositeDisposable

/** Keeps subscriptions until its owner ends. */
interface DisposableHolder {
    val trash: CompositeDisposable
}
