/*
 * Carries a non-null title and message together as one Parcelable value.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPAuthRequired(
    val title: String,
    val message: String
) : Parcelable
