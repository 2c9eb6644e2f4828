package br.com.selvenex.smartpromo

import android.app.Activity
import android.content.Intent
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.main.FSPHomeActivity
import br.com.selvenex.smartpromo.view.multicampaign.FSPMultiCampaignActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity

internal var globalColor: Int? = null
var currentColor: Int? = null

/**
 * currentColor, when set, takes precedence over the color given to setColor.
 */
internal val campaignColor: Int?
    get() = currentColor ?: globalColor

/**
 * Smart Promo is the init class to iniicate Smart Promo Module
 * it uses chaining setup the iniciate module with all the configurations needed
 * here an setup exemple:
 *
 *  SmartPromo()
 *      .setupAccessKeyAndSecretKey("YOUR-ACCESS-KEY", "YOUR-SECRET-KEY")
 *      .setConsumer(FSPConsumer(cpf = "", name = "", cellphone = ""))
 *      .setColor(Color.RED) // set the global Smart Promo color
 *
 * The Module can be use it with 3 forms with 3 diferent starts:
 *  [go]: start with a especific campaign
 *  [scan]: start directly to capture trans step
 *  [goMulti]: start with multi-campaigns list
 */
class SmartPromo {

    /**
     * One FSPData per instance; go and scan overwrite campaignID, so the last call decides which
     * campaign a reused instance targets.
     */
    private val data = FSPData(null, FSPConsumer())


    /**
     * It is initialized with your [accessKey] and [secretKey]
     *
     * Chaining
     */
    fun setupAccessKeyAndSecretKey(accessKey: String, secretKey: String): SmartPromo {
        FSPWebService.setupAccessKeyAndSecretKey(accessKey, secretKey)
        return this
    }

    /**
     * set the environemnt that will be use
     */
    fun setIsHomolog(isHomolog: Boolean) {
        FSPWebService.isHomolog = isHomolog
    }

    /**
     * @param consumer Consumer data, ignored when null
     *
     * Chaining
     */
    fun setConsumer(consumer: FSPConsumer?): SmartPromo {
        // A null consumer keeps the one set earlier instead of clearing it.
        consumer?.also {
            data.consumer = it
        }
        return this
    }

    /**
     * Set the main color to Smart Promo.
     *
     * Chaining
     */
    fun setColor(color: Int?): SmartPromo {
        // Stored in a file-level variable, so it applies to every SmartPromo instance, not just
        // this one.
        globalColor = color
        return this
    }

    /**
     * Set the [metadata] for the web service
     */
    fun setMetadata(metadata: String?) {
        FSPWebService.metadata = metadata
    }

    /**
     * Start the app like a walllet of all his active Smart Promo campaigns.
     *
     * @param headnote to use on multi campaign home screen
     * @param title to use on multi campaign home screen
     * @param message to use on multi campaign home screen
     * @param above to fire intent from [above]
     */
    fun goMulti(headnote: String, title: String, message: String, above: Activity) {
        // Receives this instance rather than its data, unlike go and scan.
        val intent = FSPMultiCampaignActivity.init(headnote, title, message, this, above)
        start(intent, above)
    }

    /**
     * Start Smart Promo in the especifics campaign with [campaignID]
     *
     * @param campaignID
     * @param above to fire intent from [above]
     */
    fun go(campaignID: String, above: Activity) {
        data.campaignID = campaignID
        val intent = FSPHomeActivity.init(above, data)
        start(intent, above)
    }

    /**
     * Start SmartPromo with in [campaignID] in direct to capture transaction step
     *
     * If [consumerID] is null the CPF of the current consumer is used
     *
     * @param campaignID
     * @param above to fire intent from [above]
     */
    fun scan(campaignID: String, consumerID: String?, above: Activity) {
        data.campaignID = campaignID
        // An explicit consumerID wins; otherwise the cpf of the consumer held at call time is
        // used.
        val targetConsumerID = consumerID ?: data.consumer.cpf
        val intent = FSPReceiptCaptureActivity.init(above, data, targetConsumerID)
        start(intent, above)
    }

    private fun start(intent: Intent, above: Activity) {
        // Both services are cleared before every launch, whichever of go, scan or goMulti called
        // it.
        FSPCampaignService.clear()
        FSPOptInService.clear()
        above.startActivity(intent)
        // Runs after startActivity, on the calling activity.
        FSPActivity.animateWhenStartActivity(above, intent)
    }

}
