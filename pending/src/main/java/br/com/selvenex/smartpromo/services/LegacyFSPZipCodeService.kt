/*
 * Looks up a Brazilian zip code through a public web service and maps the reply into FSPAddress,
 * passing null to the handler when no data comes back.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context

import br.com.selvenex.smartpromo.shared.models.FSPAddress
import br.com.selvenex.smartpromo.shared.models.FSPZipCodeAddress
import com.android.volley.Request

public class LegacyFSPZipCodeService (private val context: Context) {
    public fun getAddressByZipCode(zipCode: String, handler: (FSPAddress?) -> Unit) {
        // The hyphen is stripped for the query, so "12345-678" is sent as 12345678, while the
        // returned address keeps the zip code exactly as the caller passed it.
        val url = "https://viacep.com.br/ws/${zipCode.replace("-", "")}/json"
        LegacyFSPWebService.request(url, Request.Method.GET, serializer = FSPZipCodeAddress.serializer(), context = context) { response ->
            if (response.data != null) {
                handler(FSPAddress(zipCode, response.data!!.streetName, neighborhood = response.data!!.neighborhood, city = response.data!!.city, state = response.data!!.state))
            } else {
                handler(null)
            }
        }
    }
}
