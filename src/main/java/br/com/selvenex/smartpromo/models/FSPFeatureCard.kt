/*
 * Describes a display card with a headnote, title, message, optional image and a progress value
 * read from the JSON key "percentage". Its Type picks the card's drawable icon, and colored and
 * showIcon default to false.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.R
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
open class FSPFeatureCard(
    val id: String? = null,
    val headnote: String?,
    var title: String?,
    val message: String?,
    @SerializedName("percentage")
    val progress: Int? = null,
    val type: Type? = null,
    val image: String? = null,
    val colored: Boolean = false,
    val showIcon: Boolean = false
) : Parcelable {

    enum class Type {
        RECEIPT,
        COUPON,
        GIFT,
        INSTANT_PRIZE,
        COIN,
        STAMP,
        WINNER,
        CHOOSE,
        AWARDS,
        SURVEY;

        /**
         * The when has no else branch, so a new Type constant will not compile until it gets an
         * icon. GIFT and INSTANT_PRIZE share the gift drawable, and CHOOSE and AWARDS share the
         * bag drawable.
         */
        fun getIcon(): Int {
            return when (this) {
                RECEIPT ->  R.drawable.fsp_ic_card_receipt
                COUPON ->  R.drawable.fsp_ic_card_coupon
                GIFT -> R.drawable.fsp_ic_card_gift
                STAMP ->R.drawable.fsp_ic_card_sticker
                INSTANT_PRIZE -> R.drawable.fsp_ic_card_gift
                COIN -> R.drawable.fsp_ic_card_coin
                WINNER ->  R.drawable.fsp_ic_card_winner
                CHOOSE, AWARDS -> R.drawable.fsp_ic_card_bag
                SURVEY -> R.drawable.fsp_ic_card_survey
            }
        }
    }
}
