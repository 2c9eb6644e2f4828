/*
 * Logging entry points whose bodies are empty, so every call does nothing, whatever enabled holds.
 */
package br.com.selvenex.smartpromo.util

class FSPLog {

    companion object {
        private const val enabled = false

        fun e(message: String, exception: Throwable? = null) {

        }

        fun i(vararg message: Any) {

        }

        fun d(vararg message: Any) {

        }
    }
}
