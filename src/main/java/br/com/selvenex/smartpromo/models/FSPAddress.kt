/*
 * Holds a postal address as a Parcelable data class read by Gson; every field is nullable with a
 * null default, so an empty address can be built and filled later.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * For create manually
 *   {
 *       "zipcode": "00000-000",
 *       "street_name": "Rua Exemplo",
 *       "street_number": "100",
 *       "neighborhood": "Centro",
 *       "city": "Cidade Exemplo",
 *       "state": "CE"
 *   }
 */
@Parcelize
data class FSPAddress(
    @SerializedName("zipcode")
    var zipCode: String? = null,
    var streetName: String? = null,
    var streetNumber: String? = null,
    var complement: String? = null,
    var neighborhood: String? = null,
    var city: String? = null,
    var state: String? = null
) : Parcelable {

    companion object {
        /**
         * Returns a new list of the 27 state codes on each call, in a fixed, not strictly
         * alphabetical order.
         */
        fun allStates() = listOf(
            "AC", "AL", "AP", "AM", "BA",
            "CE", "ES", "DF", "GO", "MA",
            "MT", "MS", "MG", "PA", "PB",
            "PR", "PE", "PI", "RJ", "RN",
            "RS", "RO", "RR", "SC", "SP", "SE", "TO"
        )
    }

}
