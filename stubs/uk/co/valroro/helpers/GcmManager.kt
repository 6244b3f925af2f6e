/*
 * Stand-in for the push service's registration, which can't be had here: it keeps whether the
 * device is registered.
 */
package uk.co.valroro.helpers

class GcmManager {
    var registered = true
        private set

    fun unregister() {
        registered = false
    }
}
