/*
 * Pairs an optional campaign identifier with a required consumer so both can pass through parcels.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPData(var campaignID: String? = null, var consumer: FSPConsumer) : Parcelable
