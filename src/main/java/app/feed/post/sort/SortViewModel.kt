/*
 * Holds the selected sort order and an enabled flag as LiveData, and notifies the optional
 * listener on changes.
 */
package app.feed.post.sort

import androidx.lifecycle.MutableLiveData

class SortViewModel(val listener: FilterListener? = null) {

    val filter = MutableLiveData<SortOrder>().apply {
        value = SortOrder.HOTTEST
    }
    val enabled = MutableLiveData<Boolean>().apply {
        value = true
    }

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }

    /**
     * These selectors are ignored while disabled; setFilter itself does not check the flag.
     */
    fun selectHottest() {
        if(enabled.value == true) {
            setFilter(SortOrder.HOTTEST)
        }
    }

    fun selectLatest() {
        if(enabled.value == true) {
            setFilter(SortOrder.LATEST)
        }
    }

    fun setFilter(filter: SortOrder) {
        // The listener fires only on a real change, so selecting HOTTEST at start does nothing.
        if (this.filter.value != filter) {
            this.filter.value = filter
            listener?.onFilterChanged(filter)
        }
    }
}
