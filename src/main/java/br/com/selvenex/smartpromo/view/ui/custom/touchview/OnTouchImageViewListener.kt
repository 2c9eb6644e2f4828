package br.com.selvenex.smartpromo.view.ui.custom.touchview

/**
 * Interface definition for a callback to be invoked when the image has changed from touch events
 */
interface OnTouchImageViewListener {
    /**
     * Callback indicating the image has changed from touch movement or zooming
     */
    fun onMove()
}
