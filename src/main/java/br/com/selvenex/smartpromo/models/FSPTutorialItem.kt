/*
 * Parcelable tutorial step: a title, checklist lines and the primary action label.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPTutorialItem(
    val title: String,
    val checklist: List<String>,
    val primaryAction: String
) : Parcelable
