package com.example.app.domain.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** App-wide events, listened to by their class. */
object RxBus {
    private val bus = PublishSubject.create<Any>()

    fun publish(event: Any) = bus.onNext(event)

    fun <T> listen(type: Class<T>): Observable<T> = bus.ofType(type)
}
