/*
 * Parcelable settings for a seller-recommendation step: texts for success, not-found and error
 * outcomes, a code prefix and length, and an optional message and skip action.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPRecommendSeller(
    val action: String,
    val title: String,
    val message: String?,
    val successMessage: String,
    val notFoundMessage: String,
    val errorMessage: String,
    val prefix: String,
    val codeLength: Int,
    val primaryAction: Boolean,
    val skipAction: String?
) : Parcelable
