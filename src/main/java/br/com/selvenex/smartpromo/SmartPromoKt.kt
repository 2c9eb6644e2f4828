@file:JvmName("SmartPromoKt")

package br.com.selvenex.smartpromo

internal var globalColor: Int? = null
var currentColor: Int? = null

/**
 * currentColor, when set, takes precedence over the color given to setColor.
 */
internal fun getCampaignColor(): Int? {
    return currentColor ?: globalColor
}
