/*
 * Stand-in for the real-time messaging service, which can't be had here: it keeps whether the
 * device is registered for its messages.
 */
package uk.co.valroro.data.core.service.messaging

class MessagingService {
    var registered = true
        private set

    fun unregister() {
        registered = false
    }
}
