/*
 * Parcelable seller record that carries only a name.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPSeller(
    val name: String
) : Parcelable
