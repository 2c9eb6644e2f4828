/*
 * Keeps the loaded campaign and consumer as process-wide state and wraps the campaign HTTP calls
 * made through FSPWebService. fetchCampaign stores the campaign and consumer IDs, copies the
 * parsed response into shared fields, sets the global config and pre-caches images before it calls
 * back. update repeats that fetch with the stored IDs. The survey, instant prize, payment and
 * prize calls build their URLs or headers from those stored IDs. Choosing or unchoosing a prize
 * patches the cached consumer's gift list in place with the item the server returns.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context

import br.com.selvenex.smartpromo.models.FSPAuthRequired
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCampaignItem
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.FSPPreferencesService

import com.google.gson.reflect.TypeToken

internal object FSPCampaignService {
    /**
     * The getter runs on every access, so the URL follows any later change to smartPromoURL.
     */
    val CAMPAIGN_URL get() = "${FSPWebService.smartPromoURL}/campaign"

    /**
     * Set by fetchCampaign and read again by update and by every call that targets the current
     * campaign.
     */
    private var campaignID: String? = null
    private var consumerID: String? = null
    var campaign: FSPCampaign? = null
    var consumer: FSPConsumer? = null
    var errorMessage: FSPMessage? = null
    var authRequired: FSPAuthRequired? = null
    var mustUpdate: Boolean = false
    var didOptin: Boolean = false

    /**
     * After clear, update reports (false, false), and the calls guarded by campaignID or
     * consumerID send nothing until fetchCampaign runs again.
     */
    fun clear() {
        this.campaignID = null
        this.consumerID = null
        this.campaign = null
        this.consumer = null
        this.authRequired = null
    }

    fun getCampaigns(context: Context, handler: (Boolean, List<FSPCampaignItem>?) -> Unit) {
        val url = "${FSPWebService.smartPromoURL}/campaign/all"
        // The anonymous TypeToken subclass keeps the generic List element type, so Gson can parse
        // the list items as FSPCampaignItem.
        val responseType = object: TypeToken<List<FSPCampaignItem>>() {}.type

        FSPWebService.request(url, method = FSPWebService.RequestType.GET, typeOfT = responseType, context = context) { resp: FSPResponse<List<FSPCampaignItem>> ->
            handler(resp.success, resp.data)
        }
    }

    /**
     * The handler receives (success, auth required). The IDs are stored before the request, so
     * update can retry with them even if this fetch fails.
     */
    fun fetchCampaign(campaignID: String, consumerID: String?, forceSignOut: Boolean, context: Context, handler: (Boolean, Boolean) -> Unit) {
        this.campaignID = campaignID
        this.consumerID = consumerID

        val url = "$CAMPAIGN_URL/$campaignID"
        val responseType = object: TypeToken<FSPCampaignResponse>() {}.type

        FSPLog.d("Will GET campaign: $url")

        FSPWebService.addMock(url, "campaign")
        // The auth token is looked up by FSPOptInService's campaign ID, not by the campaignID
        // parameter.
        FSPWebService.request(url = url, method = FSPWebService.RequestType.GET, consumerID = consumerID, authToken = FSPPreferencesService(context).getAuthToken(FSPOptInService.campaignID ?: ""), typeOfT = responseType, context = context) { resp: FSPResponse<FSPCampaignResponse> ->
            if (resp.success && resp.data != null) {
                // Reads resp.data into a local non-null value for the rest of the block.
                val data = resp.data ?: return@request

                // The requested ID overwrites whatever id the response body carried.
                data.campaign.id = campaignID
                // Every coupon on the returned consumer is flagged as a ticket.
                data.consumer?.coupons?.forEach { it.isTicket = true }

                this.campaign = data.campaign
                this.consumer = data.consumer
                this.errorMessage = data.errorMessage
                this.authRequired = data.authRequired

                // The consumer ID is persisted only when a consumer ID was passed in and the
                // server returned a consumer.
                if (this.consumer != null && consumerID != null) {
                    FSPOptInService.saveConsumerID(consumerID, context)
                }

                FSPConfig.globalConfig = data.config

                // A forced sign-out is posted only when the response asks for auth and the caller
                // requested it.
                if (this.authRequired != null && forceSignOut) {
                    FSPWebService.postForceSignOut()
                }
                
                // The handler waits until image caching finishes. Its second argument is true when
                // the response included authRequired.
                FSPCampaignService.preCacheImages(context = context) {
                    handler(true, this.authRequired != null)
                }
            } else {
                handler(false, false)
            }
        }
    }

    /**
     * With no stored campaign ID, no request is made and the handler gets (false, false) at once.
     */
    fun update(context: Context, forceSignOut: Boolean, handler: (Boolean, Boolean) -> Unit) {
        this.campaignID?.let {
            fetchCampaign(it, this.consumerID, forceSignOut, context, handler)
        } ?: run {
            handler(false, false)
        }
    }

    /**
     * Collects the first banner, every feature card image and every survey question image. A null
     * list at any level is skipped.
     */
    private fun preCacheImages(context: Context, handler: () -> Unit) {
        val images = mutableListOf<String>()

        this.campaign?.banners?.firstOrNull()?.let { images.add(it) }

        this.consumer?.featuresCard?.forEach { card ->
            card.image?.let { images.add(it) }
        }

        this.campaign?.surveys?.forEach { survey ->
            survey.pages?.forEach { page ->
                page.sections?.forEach { section ->
                    section.questions?.forEach { question ->
                        question.image?.let { images.add(it) }
                    }
                }
            }
        }

        // The handler passed here is the one that completes fetchCampaign.
        FSPImageService().preCacheImages(images, context, handler)
    }

    fun sendSurvey(survey: FSPSurvey, withAnswers: Boolean, context: Context, handler: (Boolean) -> Unit) {
        campaignID?.let {
            val url = "${FSPWebService.smartPromoURL}/campaign/$it/consumer/survey"
            // Clearing pages on the copy leaves the caller's survey object unchanged. Without
            // answers, only the survey's other fields are posted.
            val surveyCopy = survey.copy()

            if (!withAnswers) {
                surveyCopy.pages = null
            }

            FSPWebService.request(url = url, method = FSPWebService.RequestType.POST, consumerID = consumerID, bodyData = FSPWebService.toBody(surveyCopy), context = context) { resp: FSPResponse<Void> ->
                handler(resp.success)
            }
        }
    }

    fun getInstantPrize(qrcode: String?, context: Context, handler: (Boolean, FSPInstantPrize?, FSPMessage?) -> Unit) {
        campaignID?.let {
            consumerID?.let {
                val url = "${FSPWebService.smartPromoURL}/campaign/$campaignID/instant_prize"
                val responseType = object: TypeToken<FSPInstantPrize>() {}.type

                // A null qrcode is sent as an empty string, so the body always contains the qrcode
                // key.
                FSPWebService.request(url = url, consumerID = consumerID, body = mapOf("qrcode" to (qrcode ?: "")), method = FSPWebService.RequestType.POST, typeOfT = responseType, context = context) { resp: FSPResponse<FSPInstantPrize> ->
                    if (resp.success) {
                        handler(true, resp.data, null)
                    } else {
                        // On failure, the raw JSON is parsed as an FSPErrorResponse. If that parse
                        // succeeds, its message goes to the handler and the return skips the
                        // generic failure call below. If there is no JSON or the parse throws, the
                        // handler gets (false, null, null).
                        resp.json?.let { json ->
                            try {
                                val response = FSPWebService.gson.fromJson(json, FSPErrorResponse::class.java)

                                handler(false, null, response.errorMessage)
                                return@request
                            }  catch (e: Exception) {
                                FSPLog.e("Failed on handler Prize error", e)
                            }
                        }
                        handler(false, null, null)
                    }
                }
            }
        }
    }

    fun getPaymentParameters(context: Context, shareData: Boolean, handler: (FSPPaymentParameters?) -> Unit) {
        campaignID?.let {
            consumerID?.let {
                val url = "${FSPWebService.smartPromoURL}/campaign/$campaignID/gifts_order"
                val responseType = object: TypeToken<FSPPaymentParameters>() {}.type

                // The handler receives the parameters only on success, and null otherwise.
                FSPWebService.request(url = url, consumerID = consumerID, body = mapOf("share_consumer_data" to shareData), method = FSPWebService.RequestType.POST, typeOfT = responseType, context = context) { resp: FSPResponse<FSPPaymentParameters> ->
                    handler(if (resp.success) resp.data else null)
                }
            }
        }
    }

    fun sentCheckPaymentTrigger(context: Context) {
        campaignID?.let {
            consumerID?.let {
                val url = "${FSPWebService.smartPromoURL}/campaign/$campaignID/check_gifts_order"

                // The response is ignored and nobody is notified of the result.
                FSPWebService.request(url = url, consumerID = consumerID, method = FSPWebService.RequestType.POST, context = context) { _: FSPResponse<FSPInstantPrize> -> }
            }
        }
    }

    fun choosePrize(prizeID: String, prizeItemID: String, groupID: String?, context: Context, handler: (FSPResponse<FSPPrizeItem>) -> Unit) {
        choosePrize(prizeID, prizeItemID, groupID, true, context, handler)
    }

    /**
     * Unchoosing sends a DELETE for the item with no gift_id, so the body is null.
     */
    fun unchoosePrizeID(prizeItemID: String, context: Context, handler: (FSPResponse<FSPPrizeItem>) -> Unit) {
        choosePrize(null, prizeItemID, null, false, context, handler)
    }

    private fun choosePrize(
        prizeID: String?,
        prizeItemID: String?,
        groupID: String?,
        choose: Boolean,
        context: Context,
        handler: (FSPResponse<FSPPrizeItem>) -> Unit
    ) {
        val url = "${FSPWebService.smartPromoURL}/gifts/consumer/$prizeItemID"
        // params starts as {"gift_id": prizeID}, or null when there is no prizeID. A groupID is
        // then added, creating a map if needed. For example, prizeID "p" and groupID "g" give
        // {gift_id=p, group_id=g}. Both null give a null body.
        var params: MutableMap<String, String>? = prizeID?.let { mutableMapOf("gift_id" to it) }

        groupID?.let {
            (params ?: mutableMapOf()).let {  newParams ->
                newParams["group_id"] = it
                params = newParams
            }
        }

        val responseType = object: TypeToken<FSPPrizeItem>() {}.type

        // choose picks POST to select the gift or DELETE to release it.
        FSPWebService.request(url = url, method = if (choose) FSPWebService.RequestType.POST else FSPWebService.RequestType.DELETE, consumerID = consumerID, body = params, typeOfT = responseType, context = context) { resp: FSPResponse<FSPPrizeItem> ->
            resp.data?.let { prizeItem ->
                // Replace the cached prize item with the one returned by the server
                this.consumer?.gifts?.items?.let { items ->
                    val index = items.indexOfFirst { it.id == prizeItemID }
                    // The cached item is replaced only when an item with the same id is found. The
                    // returned item then appears in consumer.gifts without another fetch.
                    if (index >= 0) {
                        items[index] = prizeItem
                    }
                }
            }

            // The handler gets the raw response every time, whether the request succeeded or
            // failed.
            handler(resp)
        }
    }
}
