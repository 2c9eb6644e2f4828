/*
 * Parcelable filter that pairs an action with titles for its on and off states.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPFilter(
    val action: String,
    val titleOn: String,
    val titleOff: String
) : Parcelable
