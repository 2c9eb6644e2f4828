package br.com.selvenex.smartpromo.util

/**
* Used to define actions that should be consumed just once.
 */
class FSPAction<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content if not handled and it being the first call and null on other calls.
     */
    fun get(): T? {
        return when {
            hasBeenHandled -> null
            else -> {
                hasBeenHandled = true
                content
            }
        }
    }
}
