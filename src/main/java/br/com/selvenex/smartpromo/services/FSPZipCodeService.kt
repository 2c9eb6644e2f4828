package br.com.selvenex.smartpromo.services

import android.content.Context
import br.com.selvenex.smartpromo.models.FSPAddress
import com.google.gson.reflect.TypeToken

internal class FSPZipCodeService(private val context: Context) {

    fun getAddressByZipCode(zipCode: String, handler: (address: FSPAddress?) -> Unit) {
        // zipCode goes into the path as given, with no formatting or validation.
        // The system property smartpromo.zipCodeUrl, when set, replaces the lookup host and path.
        val url = "${System.getProperty("smartpromo.zipCodeUrl") ?: "https://viacep.com.br/ws"}/$zipCode/json"
        val type = object : TypeToken<FSPZipCodeAddress>() {}.type
        FSPWebService.request<FSPZipCodeAddress>(url, FSPWebService.RequestType.GET, typeOfT = type, context = context) { (data) ->
            if (data != null) {
                handler(FSPAddress(zipCode, neighborhood = data.neighborhood, streetName = data.streetName, city = data.city, state = data.state))
            } else {
                handler(null)
            }
        }
    }

}
