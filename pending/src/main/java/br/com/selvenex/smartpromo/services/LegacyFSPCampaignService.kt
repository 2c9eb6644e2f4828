/*
 * Holds the current campaign session in a process-wide singleton and wraps the campaign endpoints
 * of LegacyFSPWebService. fetchCampaign records the campaign and consumer IDs and stores the
 * decoded campaign, consumer, error prompt and auth requirement. It pre-caches the images they
 * reference and only then reports back, and update repeats that fetch with the stored IDs.
 * sendSurvey and getInstantPrize read the stored IDs and return without calling their handler
 * while fetchCampaign has not yet set them, so it must run first. choosePrize ends by calling
 * update so the cached campaign reflects the new prize.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.graphics.Color

import br.com.selvenex.smartpromo.shared.FSPSharedSmartPromo
import br.com.selvenex.smartpromo.shared.models.FSPAuthRequired
import br.com.selvenex.smartpromo.shared.models.FSPCampaign
import br.com.selvenex.smartpromo.shared.models.FSPCampaignItem
import br.com.selvenex.smartpromo.shared.models.FSPCampaignResponse
import br.com.selvenex.smartpromo.shared.models.FSPConfig
import br.com.selvenex.smartpromo.shared.models.FSPConsumerCore
import br.com.selvenex.smartpromo.shared.models.FSPErrorResponse
import br.com.selvenex.smartpromo.shared.models.FSPInstantPrize
import br.com.selvenex.smartpromo.shared.models.FSPPrizeItem
import br.com.selvenex.smartpromo.shared.models.FSPPrompt
import br.com.selvenex.smartpromo.shared.models.FSPSeller
import br.com.selvenex.smartpromo.shared.services.FSPJson
import br.com.selvenex.smartpromo.shared.services.FSPStoreKey
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.setFspCurrentCampaignColor
import com.android.volley.Request

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString

internal object LegacyFSPCampaignService {

    /**
     * Set by fetchCampaign and reused by update and the per-campaign requests; reset by clear.
     */
    private var campaignID: String? = null
    private var consumerID: String? = null

    /**
     * Replaced only on a successful fetchCampaign response; a failed fetch leaves the previous
     * values in place.
     */
    var campaign: FSPCampaign? = null
    var consumer: FSPConsumerCore? = null
    var errorMessage: FSPPrompt? = null
    var authRequired: FSPAuthRequired? = null
    var mustUpdate: Boolean = false
    var didOptin: Boolean = false

    /**
     * A val, so it is built once when the object is first initialized, while the other URLs here
     * read smartPromoURL on each call.
     */
    val CAMPAIGN_URL: String = "${LegacyFSPWebService.smartPromoURL}/campaign"

    /**
     * Resets the IDs and the cached campaign data; errorMessage, mustUpdate and didOptin keep
     * their values.
     */
    fun clear() {
        campaignID = null
        consumerID = null
        campaign = null
        consumer = null
        authRequired = null
    }

    fun getCampaigns(
        context: Context,
        handler: (Boolean, List<FSPCampaignItem>?) -> Unit
    ) {
        val url: String = "${LegacyFSPWebService.smartPromoURL}/campaign/all"
        // Passes the response's success flag and data straight to the handler without touching the
        // cached session state.
        LegacyFSPWebService.request(
            url = url,
            method = Request.Method.GET,
            serializer = ListSerializer(FSPCampaignItem.serializer()),
            context = context,
            handler = { resp ->
                handler(resp.success, resp.data)
            }
        )
    }

    fun fetchConfig(
        campaignID: String,
        context: Context,
        handler: (Boolean) -> Unit
    ) {
        val url = "${CAMPAIGN_URL}/$campaignID/config"
        // The config is installed globally from whatever resp.data holds, even on failure; every
        // lottie that has a json is pre-cached, and the handler gets the success flag only after
        // caching finishes.
        LegacyFSPWebService.request(
            url = url,
            method = Request.Method.GET,
            serializer = FSPConfig.serializer(),
            context = context,
            handler = { resp ->
                FSPConfig.setGlobalConfig(resp.data)

                val lotties = resp.data?.lotties?.mapNotNull { it.json } ?: listOf()
                FSPAssetsService().preCacheLotties(lotties, context) {
                    handler(resp.success)
                }
            }
        )
    }

    fun fetchCampaign(
        campaignID: String,
        consumerID: String?,
        forceSignOut: Boolean,
        context: Context,
        handler: (Boolean, Boolean) -> Unit
    ) {
        // The IDs are stored before the request, so update retries with them even when this fetch
        // fails.
        this.campaignID = campaignID
        this.consumerID = consumerID

        val url = "$CAMPAIGN_URL/$campaignID"
        FSPLog.d("Will GET campaign: $url")
        LegacyFSPWebService.request(
            url = url,
            method = Request.Method.GET,
            consumerID = consumerID,
            authToken = FSPSharedSmartPromo.getInstance().serviceProvider.getStoreService()
                .getString(FSPStoreKey.AUTH_TOKEN, LegacyFSPOptInService.campaignID ?: ""),
            serializer = FSPCampaignResponse.serializer(),
            context = context,
            handler = { resp ->
                val fspCampaignResponse = resp.data
                if (resp.success && fspCampaignResponse != null) {
                    // A color problem must not fail the fetch: a null color passes null to
                    // setFspCurrentCampaignColor, and an unparsable color string is only logged.
                    try {
                        val currentColor = fspCampaignResponse.campaign.color?.let { color ->
                            Color.parseColor(color)
                        }
                        setFspCurrentCampaignColor(currentColor)
                    } catch (e: Exception) {
                        FSPLog.e("Failure on parse color", e)
                    }

                    // Every coupon of the consumer is flagged as a ticket before the consumer is
                    // cached.
                    fspCampaignResponse.consumer?.coupons?.forEach { coupon ->
                        coupon.ticket = true
                    }

                    this.campaign = fspCampaignResponse.campaign
                    this.consumer = fspCampaignResponse.consumer
                    this.errorMessage = fspCampaignResponse.errorMessage
                    this.authRequired = fspCampaignResponse.authRequired
                    // The consumer ID is persisted only when the server returned a consumer for
                    // it.
                    if (this.consumer != null && consumerID != null) {
                        LegacyFSPOptInService.saveConsumerID(consumerID, context)
                    }
                    // A forced sign-out is posted only when the caller asked for it and the server
                    // demands authentication.
                    if (this.authRequired != null && forceSignOut) {
                        LegacyFSPWebService.postForceSignOut()
                    }
                    // The handler waits for image pre-caching; its second argument tells whether
                    // authentication is required.
                    preCacheImages(context) {
                        handler(true, this.authRequired != null)
                    }
                } else {
                    handler(false, false)
                }
            }
        )
    }

    fun update(
        context: Context,
        forceSignOut: Boolean,
        handler: (Boolean, Boolean) -> Unit
    ) {
        // Re-fetches with the stored IDs; with no campaign fetched yet it reports (false, false)
        // at once.
        this.campaignID?.let {
            fetchCampaign(it, consumerID, forceSignOut, context, handler)
        } ?: run {
            handler(false, false)
        }
    }

    /**
     * Gathers URLs from the banner, feature card images and icons, survey IMAGE contents and INPUT
     * images, and home alert IMAGE contents, then passes them and the handler to
     * FSPAssetsService.preCacheImages.
     */
    private fun preCacheImages(context: Context, handler: () -> Unit) {
        val urls = mutableListOf<String>()
        this.campaign?.banner?.let { urls.add(it) }

        this.consumer?.featureCards?.forEach {
            it.image?.let { url -> urls.add(url) }
            it.icon?.let { icon -> urls.add(icon) }
        }

        this.campaign?.surveys?.forEach { survey ->
            survey.pages?.forEach { prompt ->
                prompt.content?.forEach {
                    if (it.type == FSPPrompt.Content.Type.IMAGE) {
                        it.value?.let { url -> urls.add(url) }
                    }
                    if (it.type == FSPPrompt.Content.Type.INPUT) {
                        it.input?.image?.let { url -> urls.add(url) }
                    }
                }
            }
        }

        this.campaign?.homeAlertMessages?.forEach { prompt ->
            prompt.content?.forEach {
                if (it.type == FSPPrompt.Content.Type.IMAGE) {
                    it.value?.let { url -> urls.add(url) }
                }
            }
        }

        this.consumer?.featureCards?.forEach {
            it.icon?.let { icon -> urls.add(icon) }
        }

        FSPAssetsService().preCacheImages(urls, context, handler)
    }

    fun sendSurvey(
        id: String,
        prompts: List<FSPPrompt>?,
        context: Context,
        handler: (FSPResponse<Nothing?>) -> Unit
    ) {
        // Without a stored campaign ID the method returns and the handler is never called.
        val campaignID = this.campaignID ?: return
        val serviceURL =
            "${LegacyFSPWebService.smartPromoURL}/campaign/$campaignID/consumer/survey/$id"
        // The prompts are sent as a JSON array body; a null list sends no body.
        val body = if (prompts != null) {
            FSPJson.encodeToString(prompts).toByteArray()
        } else {
            null
        }

        LegacyFSPWebService.request(
            url = serviceURL,
            method = Request.Method.POST,
            consumerID = consumerID,
            bodyData = body,
            context = context,
            handler = handler
        )
    }

    fun getInstantPrize(
        qrcode: String?,
        context: Context,
        handler: (Boolean, FSPInstantPrize?, FSPPrompt?) -> Unit
    ) {
        // Both stored IDs are required; if either is missing the handler is never called.
        val campaignID = this.campaignID ?: return
        val consumerID = this.consumerID ?: return
        val url = "${LegacyFSPWebService.smartPromoURL}/campaign/$campaignID/instant_prize"

        LegacyFSPWebService.request(
            url = url,
            method = Request.Method.POST,
            consumerID = consumerID,
            body = mapOf("qrcode" to (qrcode ?: "")),
            serializer = FSPInstantPrize.serializer(),
            context = context,
            handler = { resp ->
                if (resp.success) {
                    handler(true, resp.data, null)
                } else {
                    val json = resp.json
                    // On failure the raw JSON is decoded as FSPErrorResponse to pass the server's
                    // prompt; with no JSON or a decoding exception the handler gets (false, null,
                    // null) instead.
                    val success = json != null && try {
                        val data = FSPJson.decodeFromString(FSPErrorResponse.serializer(), json)
                        handler(false, null, data.errorMessage)
                        true
                    } catch (e: Exception) {
                        FSPLog.e("Failed on handler Prize error", e)
                        false
                    }

                    if (!success) {
                        handler(false, null, null)
                    }
                }
            }
        )
    }

    /**
     * Guards choosePrize against overlapping requests; set before the request and cleared when its
     * response arrives.
     */
    var choosingPrize: Boolean = false
    fun choosePrize(
        prizeID: String?,
        prizeItemID: String,
        groupID: String?,
        context: Context,
        handler: (FSPPrompt?, Boolean) -> Unit
    ) {
        // A call made while another is pending returns at once and its handler is never called.
        if (choosingPrize) {
            return
        } else {
            choosingPrize = true
        }

        val url = "${LegacyFSPWebService.smartPromoURL}/gifts/consumer/$prizeItemID"
        // gift_id is added only when prizeID is given and group_id only when groupID is given;
        // e.g. prizeID null and groupID "g1" gives {group_id: g1}, and both null sends no body.
        var body = prizeID?.let {
            mutableMapOf("gift_id" to it)
        }

        if (groupID != null) {
            body = body ?: mutableMapOf()
            body["group_id"] = groupID
        }

        LegacyFSPWebService.request(
            url = url,
            method = Request.Method.POST,
            consumerID = consumerID,
            body = body,
            serializer = FSPPrizeItem.serializer(),
            context = context,
            handler = { resp ->
                choosingPrize = false
                FSPAsync.runInMain {
                    // On success the campaign is re-fetched with forceSignOut true and the handler
                    // reports that refresh's success with no prompt; on failure it gets the
                    // response's error prompt and false.
                    if (resp.success) {
                        update(context, true) { success, _ ->
                            handler(null, success)
                        }
                    } else {
                        handler(
                            resp.errorMessage,
                            false
                        )
                    }
                }
            }
        )
    }

    fun getSeller(
        byCode: String,
        context: Context,
        handler: (FSPResponse<FSPSeller?>) -> Unit
    ) {
        val url = "${LegacyFSPWebService.smartPromoURL}/campaign/$campaignID/seller/$byCode"

        LegacyFSPWebService.request(
            url = url,
            method = Request.Method.GET,
            consumerID = consumerID,
            serializer = FSPSeller.serializer(),
            context = context,
            handler = {
                FSPAsync.runInMain {
                    // The raw response is handed over on the main thread.
                    handler(it)
                }
            }
        )
    }
}
