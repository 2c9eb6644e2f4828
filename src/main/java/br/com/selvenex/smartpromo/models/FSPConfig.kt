/*
 * Carries configuration values as a Parcelable data class, looks up FSPLottie entries by id, and
 * keeps a shared global instance in its companion object.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPConfig(val maxPhotoSize: Int,
                     val delayToWarning: Int,
                     val delayWarningMessage: FSPMessage,
                     val photoWarningMessage: FSPMessage,
                     val invalidQrcodeMessage: FSPMessage,
                     val tutorial: FSPTutorial?,
                     val fullManualInputWarningMessage: String,
                     val allowFullManualInput: Boolean,
                     val giftMessage: FSPMessage,
                     val instantPrizeMessage: FSPMessage,
                     val surveys: List<FSPLottie>?): Parcelable {
    /**
     * A matching id in surveys wins, even over a built-in id; only when surveys is null or has no
     * match are the five FSPLottie ids compared in order, and an unknown id returns null.
     */
    fun lottieByID(id: String): FSPLottie? {
        return surveys?.firstOrNull { it.id == id }
            ?: if(FSPLottie.surveyStartID == id)
                FSPLottie.surveyStart()
            else if(FSPLottie.surveyEndID == id)
                FSPLottie.surveyEnd()
            else if(FSPLottie.instantPrizeID == id)
                FSPLottie.instantPrize()
            else if(FSPLottie.giftID == id)
                FSPLottie.gift()
            else if(FSPLottie.errorID == id)
                FSPLottie.error()
            else
                null
    }

    companion object {
        /**
         * Shared mutable slot that starts null, so readers must handle null until some caller
         * assigns a config.
         */
        var globalConfig: FSPConfig? = null
    }
}
