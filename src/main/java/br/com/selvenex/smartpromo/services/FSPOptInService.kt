/*
 * Tracks the current campaign and consumer for the opt-in flow and keeps the consumer ID and auth
 * token in preferences per campaign. setup must run first, because the URLs and preference keys
 * come from campaignID, and the save, clear and fetch methods do nothing while it is null.
 * optInConsumer posts the consumer through FSPWebService and, only on success, stores the
 * encrypted ID and the returned token. fetchConsumerID later restores consumerID from preferences.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPPreferencesService
import com.google.gson.reflect.TypeToken

internal object FSPOptInService {

    var campaignID: String? = null

    /**
     * In-memory copy of the decrypted consumer ID, kept in step with preferences by
     * saveConsumerID, clearConsumerID and fetchConsumerID.
     */
    var consumerID: String? = null

    fun setup(campaignID: String?) {
        this.campaignID = campaignID
    }

    fun clear() {
        this.campaignID = null
        this.consumerID = null
    }

    fun optInConsumer(consumer: FSPConsumer, consumerID: String, context: Context, handler: (success: Boolean) -> Unit) {
        val url = FSPWebService.smartPromoURL + "/campaign/${campaignID}/optin"
        val type = object : TypeToken<FSPOptInResponse>() {}.type
        // consumerID goes out as the encrypted consumerID header, with the campaign's stored auth
        // token appended after a pipe, and the consumer itself is the JSON body.
        FSPWebService.request<FSPOptInResponse>(url, FSPWebService.RequestType.POST, consumerID, FSPPreferencesService(context).getAuthToken(campaignID ?: ""), bodyData = FSPWebService.toBody(consumer), typeOfT = type, context = context) { (data, _, success) ->
            if (success) {
                saveConsumerID(consumerID, context)
                // The reply's token is stored under the campaign as received, without passing
                // through FSPCryptoUtil here.
                FSPPreferencesService(context).setAuthToken(data?.token, campaignID ?: "")
            }
            handler(success)
        }
    }

    fun requestAuthToken(consumerID: String, context: Context, handler: (success: Boolean) -> Unit) {
        val url = FSPWebService.smartPromoURL + "/consumer/${campaignID}/token"
        // Only the success flag reaches the handler, and the reply body is neither parsed nor
        // stored.
        FSPWebService.request<Any>(url, FSPWebService.RequestType.POST, consumerID, context = context) { (_, _, success) ->
            handler(success)
        }
    }

    fun saveAuthToken(token: String, context: Context) {
        FSPPreferencesService(context).setAuthToken(FSPCryptoUtil.encrypt(token, accessKey = FSPWebService.accessKey), campaignID ?: "")
    }

    fun saveConsumerID(consumerID: String, context: Context) {
        campaignID?.let {
            val preferences = FSPPreferencesService(context)
            this.consumerID = consumerID
            preferences.setConsumerID(FSPCryptoUtil.encrypt(consumerID, accessKey = FSPWebService.accessKey), it)
        }
    }

    fun clearConsumerID(context: Context) {
        campaignID?.let {
            val preferences = FSPPreferencesService(context)
            this.consumerID = null
            preferences.setConsumerID(null, it)
            preferences.setAuthToken(null, it)
        }
    }

    /**
     * A null or empty checkConsumerID keeps whatever was stored. For example, a stored "A" with
     * check "B" clears both the ID and the token and leaves consumerID null.
     */
    fun fetchConsumerID(checkConsumerID: String?, context: Context) {
        campaignID?.let {
            val preferences = FSPPreferencesService(context)
            preferences.getConsumerID(it)?.let { consumerID ->
                this.consumerID = FSPCryptoUtil.decrypt(consumerID, accessKey = FSPWebService.accessKey)
                // A different consumer was given: drop the stored ID and token
                if (!(checkConsumerID.isNullOrEmpty()) && checkConsumerID != this.consumerID) {
                    this.clearConsumerID(context)
                }
            } ?: run {
                this.consumerID = null
            }
        }
    }

}

private data class FSPOptInResponse(
        val token: String?
)
