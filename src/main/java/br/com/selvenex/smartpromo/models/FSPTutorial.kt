/*
 * Parcelable holder of the three tutorial entries: QR code, picture and manual.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPTutorial(
    val qrcode: FSPTutorialItem,
    val picture: FSPTutorialItem,
    val manual: FSPTutorialItem
) : Parcelable
