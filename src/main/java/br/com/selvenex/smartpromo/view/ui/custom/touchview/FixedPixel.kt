package br.com.selvenex.smartpromo.view.ui.custom.touchview

/**
 * An enum signifying which point in the view must be a fixed pixel before and after zoom.
 *
 *
 *
 *
 *  * CENTER: center of view
 *  * TOP_LEFT: top left corner of view
 *  * BOTTOM_RIGHT: bottom right corner of view
 *
 *
 *
 */
enum class FixedPixel {
    /**
     * Each value names the view point kept in place during a zoom.
     */
    CENTER, TOP_LEFT, BOTTOM_RIGHT
}
