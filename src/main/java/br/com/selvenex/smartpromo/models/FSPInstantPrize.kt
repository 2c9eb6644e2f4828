/*
 * Parcelable instant prize with a message, a duration, an optional scratch image and a replaceable
 * list of items.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPInstantPrize(
    val title: String?,
    val message: String,
    val duration: Int,
    val prizeId: String,
    val scratchImage: String?,
    var items: List<FSPInstantPrizeItem>
) : Parcelable
