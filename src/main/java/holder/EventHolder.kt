/*
 * Wraps a MutableStateFlow that can only be created through create with an initial value.
 */
package holder

import kotlinx.coroutines.flow.MutableStateFlow

class EventHolder<T> private constructor(val events: MutableStateFlow<T>) {
    companion object {
        fun <T> create(initial: T) = EventHolder(MutableStateFlow(initial))
    }
}
