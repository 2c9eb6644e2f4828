/*
 * Parcelable instant prize entry with an id, a title and an image, flagged by isPrize.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPInstantPrizeItem(
    val id: String,
    val title: String,
    val image: String,
    val isPrize: Boolean
) : Parcelable
