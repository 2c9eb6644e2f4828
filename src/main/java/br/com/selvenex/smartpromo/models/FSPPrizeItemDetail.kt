/*
 * Holds a prize item's description, optional actions, links, group choices and QR code, with
 * @Parcelize generating Parcelable code so it can travel in Android Intents or Bundles.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only removable is mutable and defaults to false, so callers may omit it.
 */
@Parcelize
data class FSPPrizeItemDetail(
    val description: String,
    val chooseGroupAction: String?,
    val groups: List<FSPGroup>?,
    val primaryAction: String?,
    val primaryLink: FSPLink?,
    val secondaryLink: FSPLink?,
    val qrcode: FSPPrizeItemQrcode?,
    var removable : Boolean? = false
): Parcelable {
    /**
     * Nested types implement Parcelable so the outer generated parceling can write them.
     */
    @Parcelize
    data class FSPPrizeItemQrcode(
        val action : String,
        val backAction : String,
        val content : String,
        val message : String
    ): Parcelable

    @Parcelize
    data class FSPGroup(
        val id : String,
        val name : String
    ): Parcelable
}
