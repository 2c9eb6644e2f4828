/*
 * Address from a zip-code lookup, mapping the lookup's Portuguese JSON keys onto street,
 * neighborhood, city and state.
 */
package br.com.selvenex.smartpromo.services

import com.google.gson.annotations.SerializedName

internal data class FSPZipCodeAddress (

    @SerializedName("logradouro")
    var streetName: String? = null,

    @SerializedName("bairro")
    var neighborhood: String? = null,

    @SerializedName("localidade")
    var city: String? = null,

    @SerializedName("uf")
    var state: String? = null
)
