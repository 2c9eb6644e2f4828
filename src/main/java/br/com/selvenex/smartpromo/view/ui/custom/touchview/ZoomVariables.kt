package br.com.selvenex.smartpromo.view.ui.custom.touchview

import android.widget.ImageView.ScaleType

/**
 * ZoomVariables: Variables used for saving states for orientation change or Zoom In
 *
 *
 *
 *
 *  * scale: Level of zoom
 *  * focusX: X coordinate of center in image
 *  * focusY: Y coordinate of center in image
 *  * scaleType: ScaleType to maintain with screen rotate
 *
 *
 *
 */
data class ZoomVariables(var scale: Float, var focusX: Float, var focusY: Float, var scaleType: ScaleType?)
