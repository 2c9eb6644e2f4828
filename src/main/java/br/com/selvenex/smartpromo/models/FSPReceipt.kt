/*
 * Holds one purchase receipt as a parcelable data class whose fields are all nullable and mutable,
 * with some fields mapped from differently named JSON keys through Gson annotations. It reports
 * whether the amount or a full date is missing. It also answers free-text searches across its
 * fields, formatting the date and amount before matching.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.util.extensions.dateStringBR
import br.com.selvenex.smartpromo.util.extensions.fspMatches
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPReceipt(
    var storeName: String? = null,
    var storeCnpj: String? = null,
    var consumer: String? = null,
    var number: String? = null,
    var date: String? = null,
    var amount: Double? = null,

    @SerializedName("qrcode")
    var qrCode: String? = null,

    var url: String? = null,
    var imageUrl: String? = null,

    @SerializedName("nf_key")
    var accessKey: String? = null,

    var status: FSPReceiptStatus? = FSPReceiptStatus.PROCESSING,
    var statusMessage: String? = null,
    var message: String? = null
) : FSPSearchable, Parcelable {

    fun missingData(): Boolean {
        // True when the receipt is incomplete, meaning it has a null amount or a date that does
        // not split into three parts.
        return amount == null || !hasFullDate()
    }

    fun hasFullDate(): Boolean {
        val components = date?.split("-")
        // A null date gives a null size, which is not 3, so it counts as incomplete. Only the
        // number of hyphen-separated parts is checked, so "x--" passes.
        return components?.size == 3
    }

    // Fields are checked in order; formatting of date and amount only happens when needed.
    override fun matches(query: String): Boolean {
        return storeName.fspMatches(query) ||
            storeCnpj.fspMatches(query) ||
            consumer.fspMatches(query) ||
            number.fspMatches(query) ||
            date?.dateStringBR().fspMatches(query) ||
            amount?.toCurrency().fspMatches(query) ||
            accessKey.fspMatches(query) ||
            statusMessage.fspMatches(query) ||
            message.fspMatches(query)
    }

}
