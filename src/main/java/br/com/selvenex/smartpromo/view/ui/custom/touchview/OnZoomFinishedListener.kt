package br.com.selvenex.smartpromo.view.ui.custom.touchview

/**
 * Interface definition for a callback to be invoked when the image has finished zooming to its intended zoom value
 */
interface OnZoomFinishedListener {
    /**
     * Callback indicating the image has completed zooming to its zoom endpoint.
     * This is NOT called when a zoom in progress has been cancelled
     */
    fun onZoomFinished()
}
