/*
 * Relays AppEvents to current subscribers through a PublishSubject; nothing is replayed to later
 * ones.
 */
package com.example.app.core.shared.kernel.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EventBus {
    private val events = PublishSubject.create<AppEvent>()

    fun events(): Observable<AppEvent> = events

    fun post(event: AppEvent) = events.onNext(event)
}
