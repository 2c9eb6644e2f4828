/*
 * Parcelable link that pairs a label with a URL string.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPLink(
    val label: String,
    val url: String
) : Parcelable
