package com.example.app.core.shared.kernel.disposable

import io.reactivex.disposables.CompositeDisposable

/** Holds the subscriptions that live while its screen is started. */
interface DisposableHost {
    var trash: CompositeDisposable
}
