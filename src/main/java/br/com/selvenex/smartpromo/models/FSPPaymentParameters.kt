/*
 * Bundles a payment URL and path with two FSPMessage values into one Parcelable.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only errorMessage may be null; the other three fields are required.
 */
@Parcelize
data class FSPPaymentParameters(
    val paymentUrl: String,
    val paymentReceivedPath: String,
    val paymentReceivedMessage: FSPMessage,
    val errorMessage: FSPMessage?
): Parcelable
