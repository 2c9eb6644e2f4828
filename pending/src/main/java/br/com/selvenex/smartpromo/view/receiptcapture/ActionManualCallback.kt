/*
 * Wraps a no-argument action as a Boolean callback that ignores its argument.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

private class ActionManualCallback(
    private val open: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = open()
}
