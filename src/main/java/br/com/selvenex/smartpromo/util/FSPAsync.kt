/*
 * Posts blocks to the main thread's looper after a delay; runDelayed is runInMain with a 500 ms
 * default.
 */
package br.com.selvenex.smartpromo.util

import android.os.Handler
import android.os.Looper

class FSPAsync {
    companion object {
        fun runInMain(delay: Long = 0, block: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed({ block() }, delay)
        }

        fun runDelayed(delay: Long = 500, block: () -> Unit) {
            runInMain(delay, block)
        }
    }
}
