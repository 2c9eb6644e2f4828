/*
 * Parcelable bundle of a required json string and optional speed, loop, afterBody and autoPlay
 * settings that stay null unless given; json and autoPlay can change later.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPMessageLottie(val speed: Float? = null,
                            val loop: Boolean? = null,
                            val afterBody: Boolean? = null,
                            var autoPlay: Boolean? = null,
                            var json: String) : Parcelable
