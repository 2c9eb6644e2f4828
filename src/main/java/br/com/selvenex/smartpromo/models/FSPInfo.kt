/*
 * Carries one info item as a Parcelable, with its text fields, FSPInfoType and colored flag; only
 * percentage can change after creation.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPInfo(val title: String?,
                   val count: String?,
                   val message: String?,
                   val type: FSPInfoType?,
                   val colored: Boolean?,
                   var percentage: Int?
) : Parcelable
