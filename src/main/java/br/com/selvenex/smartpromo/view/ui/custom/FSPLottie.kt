/*
 * Describes an animation from a raw resource id or JSON string, with optional size, speed,
 * looping, a nested back animation and placement and autoplay flags; it is Parcelable, and the
 * companion adds ID names and preset factories.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.os.Parcelable
import br.com.selvenex.smartpromo.R
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPLottie(
    val id: String? = null,
    val rawRes: Int? = null,
    val json: String? = null,
    var size:Int? = null,
    var speed:Float? = null,
    var loop:Boolean = false,
    var backLottie:FSPLottie? = null,
    var afterBody:Boolean = true,
    var autoPlay:Boolean = true
) : Parcelable {

    companion object {
        var surveyStartID = "survey_start"
        var surveyEndID = "survey_end"
        var instantPrizeID = "instant_prize"
        var giftID = "gift"
        var errorID = "error"

        fun surveyStart() : FSPLottie {
            // The only preset that loops.
            return FSPLottie(rawRes = R.raw.fsp_lottie_survey, loop = true)
        }

        fun surveyEnd() : FSPLottie {
            return FSPLottie(rawRes = R.raw.fsp_lottie_sent, speed = 2f)
        }

        fun instantPrize() : FSPLottie {
            return FSPLottie(rawRes = R.raw.fsp_lottie_prize_wheel)
        }

        fun gift() : FSPLottie {
            return FSPLottie(rawRes = R.raw.fsp_lottie_gift)
        }

        fun error() : FSPLottie {
            // The only preset with afterBody false; the others keep the default true.
            return FSPLottie(rawRes = R.raw.fsp_lottie_error, afterBody = false)
        }
    }

}
