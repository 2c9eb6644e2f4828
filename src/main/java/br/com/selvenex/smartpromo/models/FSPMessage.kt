/*
 * Groups seven nullable strings, each defaulting to null, into one Parcelable value.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only lottie is a var, so it alone can be changed after construction.
 */
@Parcelize
data class FSPMessage(
    val title: String? = null,
    val body: String? = null,
    val primaryAction: String? = null,
    val primaryActionTap: String? = null,
    val secondaryAction: String? = null,
    val secondaryActionTap: String? = null,
    var lottie: String? = null
): Parcelable
