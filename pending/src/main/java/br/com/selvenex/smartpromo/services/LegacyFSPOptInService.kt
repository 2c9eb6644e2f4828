/*
 * Keeps the current campaign and consumer IDs in a process-wide singleton and persists the
 * consumer ID and auth token per campaign through the shared store service. setup must set the
 * campaign first, because the request URLs embed it and every storage call is keyed by it.
 * signUpConsumer posts the consumer as JSON and, when the response carries a token, saves both the
 * ID and the token. fetchConsumerID later restores the ID by decrypting the stored value. Consumer
 * IDs are encrypted with the web service's access key before storing, and storage or crypto
 * exceptions are logged, not thrown.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context

import br.com.selvenex.smartpromo.shared.FSPSharedSmartPromo
import br.com.selvenex.smartpromo.shared.models.FSPConsumerCore
import br.com.selvenex.smartpromo.shared.models.FSPOptInResponse
import br.com.selvenex.smartpromo.shared.models.FSPPrompt
import br.com.selvenex.smartpromo.shared.services.FSPCryptoService
import br.com.selvenex.smartpromo.shared.services.FSPJson
import br.com.selvenex.smartpromo.shared.services.FSPStoreKey
import br.com.selvenex.smartpromo.shared.services.FSPStoreService
import br.com.selvenex.smartpromo.util.FSPLog
import com.android.volley.Request

import kotlinx.serialization.encodeToString

object LegacyFSPOptInService {
    /**
     * Public mutable state shared by every caller: setup and clear write campaignID, while the
     * save, clear and fetch methods keep consumerID in step with storage.
     */
    var campaignID: String? = null
    var consumerID: String? = null

    private val cryptoService = FSPCryptoService()
    /**
     * Being a getter, it resolves the store service through the shared instance on each access
     * instead of capturing it once, so that instance must exist before any storage call.
     */
    private val storeService: FSPStoreService get() = FSPSharedSmartPromo.instance.serviceProvider.storeService

    fun setup(campaignID: String?) {
        this.campaignID = campaignID
    }

    /**
     * Resets only the in-memory values. Stored ID and token remain.
     */
    fun clear() {
        this.campaignID = null
        this.consumerID = null
    }

    fun signUpConsumer(
        consumer: FSPConsumerCore,
        consumerID: String,
        context: Context,
        handler: ((FSPPrompt?, Boolean) -> Unit),
    ) {
        val url = LegacyFSPWebService.smartPromoURL + "/campaign/" + this.campaignID + "/optin"
        // Kotlin's toByteArray defaults to UTF-8, so the body is the FSPJson encoding of the
        // consumer in UTF-8.
        val jsonMessage = FSPJson.encodeToString(consumer).toByteArray()

        // Sends the consumer ID and this campaign's currently stored token with the body, and
        // decodes the reply into FSPOptInResponse.
        LegacyFSPWebService.request(
            url,
            Request.Method.POST,
            consumerID,
            this.storeService.getString(FSPStoreKey.AUTH_TOKEN, this.campaignID ?: ""),
            bodyData = jsonMessage,
            serializer = FSPOptInResponse.serializer(),
            context = context
        ) { resp ->
            if (resp.success) {
                // Success needs a token in the response. Otherwise the server's prompt, possibly
                // null, is passed on with false.
                if (resp.data?.token != null) {
                    // The ID is saved only once a token arrives, so a failed signup leaves the
                    // earlier stored ID untouched.
                    this.saveConsumerID(consumerID, context)
                    // The token is stored as received and replaces the previous one for this
                    // campaign.
                    this.storeService.setString(
                        FSPStoreKey.AUTH_TOKEN,
                        resp.data!!.token,
                        this.campaignID ?: ""
                    )

                    handler(null, true)
                } else {
                    handler(resp.data?.errorMessage, false)
                }

            } else {
                // A failed request yields no prompt and false.
                handler(null, false)
            }
        }
    }

    /**
     * Only the success flag reaches the handler. Nothing from the response is stored here.
     */
    fun requestAuthToken(consumerID: String, context: Context, handler: ((Boolean) -> Unit)) {
        val url = LegacyFSPWebService.smartPromoURL + "/consumer/" + this.campaignID + "/token"

        LegacyFSPWebService.request(
            url,
            Request.Method.POST,
            consumerID,
            context = context,
        ) { resp ->
            handler(resp.success)
        }
    }

    /**
     * If encrypting or storing throws, the error is logged and the previously stored token stays
     * in place.
     */
    fun saveAuthToken(token: String, context: Context) {
        try {
            val tokenEncrypted = this.cryptoService.encrypt(token, LegacyFSPWebService.accessKey)
            this.storeService.setString(FSPStoreKey.AUTH_TOKEN, tokenEncrypted, this.campaignID ?: "")
        } catch (e: Exception) {
            FSPLog.e(e)
        }
    }

    fun saveConsumerID(consumerID: String, context: Context) {
        // With no campaign this is a no-op, because storage is keyed per campaign.
        val campaignID = this.campaignID ?: return
        // Set before encrypting, so the in-memory ID stays set even if encrypting or storing
        // fails.
        this.consumerID = consumerID
        try {
            val consumerIDEncrypted = this.cryptoService.encrypt(consumerID, LegacyFSPWebService.accessKey)
            this.storeService.setString(FSPStoreKey.CONSUMER_ID, consumerIDEncrypted, campaignID)
        } catch (e: Exception) {
            FSPLog.e(e)
        }
    }

    /**
     * Wipes the in-memory ID and the stored token and ID. With no campaign set, nothing changes,
     * not even the in-memory ID.
     */
    fun clearConsumerID(context: Context) {
        val campaignID = this.campaignID ?: return
        this.consumerID = null
        this.storeService.setString(FSPStoreKey.AUTH_TOKEN, null, campaignID)
        this.storeService.setString(FSPStoreKey.CONSUMER_ID, null, campaignID)
    }

    fun fetchConsumerID(checkConsumerID: String?, context: Context) {
        val campaignID = this.campaignID ?: return
        try {
            val consumerIDEncrypted = this.storeService.getString(FSPStoreKey.CONSUMER_ID, campaignID)
            if (consumerIDEncrypted != null) {
                // If decrypting throws, the catch only logs, and consumerID keeps whatever it held
                // before this call.
                this.consumerID = this.cryptoService.decrypt(consumerIDEncrypted, LegacyFSPWebService.accessKey)
                // The stored ID and token are wiped only when the caller passes a non-empty ID
                // that differs from the decrypted one. A null or empty check keeps them.
                if (!checkConsumerID.isNullOrEmpty() && checkConsumerID != this.consumerID) {
                    this.clearConsumerID(context)
                }
            } else {
                // No stored value means no consumer for this campaign, so the in-memory ID is
                // dropped as well.
                this.consumerID = null
            }
        } catch (e: Exception) {
            FSPLog.e(e)
        }
    }
}
