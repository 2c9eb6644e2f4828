/*
 * Carries a consumer's profile fields through Android parcels, together with internal response
 * properties such as cards, receipts, coupons, surveys and prizes. The prize and statement
 * properties have private setters, so only this class or reflection-based deserialization can
 * assign them.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPConsumer(
    var cpf: String? = null,
    var name: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var genre: FSPGenre? = null,
    var bdate: Date? = null,
    var address: FSPAddress? = null
) : Parcelable {

    //Properties just for deserialize response
    @SerializedName("infos")
    internal var featuresCard: List<FSPFeatureCard>? = null

    internal var receipts: List<FSPReceipt>? = null

    internal var coupons: List<FSPGenericItem>? = null

    internal var optinSurvey: FSPSurvey? = null

    internal var optInQuestions: MutableList<FSPOptInQuestion>? = null

    internal var couponQuestion: FSPCouponQuestion? = null

    internal var gifts: FSPPrize? = null
        private set

    internal var instantPrizes: FSPPrize? = null
        private set

    internal var awards: FSPPrize? = null
        private set

    internal var statements: List<FSPStatement>? = null
        private set

    /**
     * Takes the text before the first space: "Maria Clara" gives "Maria", and a null name gives an
     * empty string.
     */
    internal val firstName: String
        get() = name?.split(" ")?.firstOrNull() ?: ""

    companion object {
        fun isValidName(name: String): Boolean {
            var clearName = name.trim().toString()
            // The added trailing space lets a final " da " or " de " match, and it leaves an empty
            // last piece after the split. For example, "Ana da Silva" becomes "Ana Silva ", which
            // splits into three pieces, two of them long enough, so it is valid. "Ana da" leaves
            // only one long word and fails.
            clearName = clearName.plus(" ")
            clearName = clearName.replace(" da ", " ")
            clearName = clearName.replace(" de ", " ")
            val words = clearName.split(" ")
            if (words.size < 2) {
                return false
            } else {
                var longWords = 0
                words.forEach { word ->
                    if (word.length >= 2) {
                        longWords += 1
                    }
                }
                return longWords >= 2
            }
        }
    }
}
