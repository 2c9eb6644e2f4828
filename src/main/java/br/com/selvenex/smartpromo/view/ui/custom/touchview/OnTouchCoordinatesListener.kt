package br.com.selvenex.smartpromo.view.ui.custom.touchview

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

/**
 * Interface definition for a callback to be invoked when touch coordinates changed
 */
interface OnTouchCoordinatesListener {
    /**
     * Callback method to be invoked when touch coordinates changed
     *
     * @param view       view which was touched
     * @param event      the MotionEvent object containing
     * @param bitmapPoint touch coordinates transformed to real bitmap pixel coordinates
     */
    fun onTouchCoordinate(view: View, event: MotionEvent, bitmapPoint: PointF)
}
