package br.com.selvenex.smartpromo.view.ui.custom.touchview

/**
 * ImageActionState: Set internally to describe what the image is currently doing
 *
 *
 *
 *
 *  * NONE: Image is in it's resting state
 *  * DRAG: Image is being dragged by the user via touch
 *  * FLING: Image is currently in 'fling' after user has lifted their finger, and is currently decelerating to a resting state
 *  * ANIMATE_ZOOM: Image is programatically zooming to a desired point
 *
 *
 *
 */
internal enum class ImageActionState {
    /**
     * Internal, so code outside this module can neither read nor set the current action.
     */
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
