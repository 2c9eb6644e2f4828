/*
 * Drives an instant-prize screen: start asks FSPCampaignService for a result, pre-caches every
 * item image, finds the won item and posts ShowPrize, ShowError or Dismiss through action for the
 * view to observe. init must run first, since checkPrize reads the lateinit prize and compares its
 * pending count with usageCount to decide whether another play is offered. Results arrive in
 * service callbacks and are sent with postValue.
 */
package br.com.selvenex.smartpromo.view.prizes.instantprize

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPImageService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeAction.Dismiss
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeAction.ShowError
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeAction.ShowLoading
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeAction.ShowPrize

class FSPInstantPrizeViewModel : ViewModel() {
    private val imageService = FSPImageService()
    private lateinit var prize: FSPPrize

    val action = MutableLiveData<FSPAction<FSPInstantPrizeAction>>()
    /**
     * Counts start calls, the first one from init included; checkPrize subtracts it from
     * prize.pending.
     */
    var usageCount = 0

    fun init(prize: FSPPrize, qrcode: String?, context: Context) {
        this.prize = prize
        start(qrcode, context)
    }

    fun restart(qrcode: String?, context: Context) {
        // Set synchronously with value, so the loading state shows before the new request is made.
        action.value = FSPAction(ShowLoading)
        start(qrcode, context)
    }

    fun start(qrcode: String?, context: Context) {
        // Counted before the request, so a failed request still uses up a play.
        usageCount++
        FSPCampaignService.getInstantPrize(qrcode, context) { success, prize, errorMessage ->
            if (success && prize != null)
                preLoadImagesAndGetIndex(prize, context)
            else
                action.postValue(FSPAction(ShowError(message = errorMessage)))
        }
    }

    private fun preLoadImagesAndGetIndex(instantPrize: FSPInstantPrize, context: Context) {
        var prizeIndex: Int? = null

        val urlList = instantPrize.items.mapIndexed { index, item ->
            if (instantPrize.prizeId == item.id) {
                // With several matches the last index wins; with none, prizeIndex stays null and
                // ShowError is posted once caching finishes.
                prizeIndex = index
            }
            item.image
        }

        imageService.preCacheImages(urlList, context) {
            prizeIndex?.let { checkPrize(instantPrize, it, context) } ?: action.postValue(
                    FSPAction(ShowError())
            )
        }
    }

    private fun checkPrize(instantPrize: FSPInstantPrize, prizeIndex: Int, context: Context) {
        val prizeItem = instantPrize.items[prizeIndex]

        // Example: pending 3 and usageCount 1 leave 2, so the button shows the action text with
        // (2) and replays with a null qrcode; at the third start it is 0 and the button ends or
        // closes instead.
        val remainingUse = prize.pending - usageCount

        var btnAction: (() -> Unit)? = {}
        var btnTitle = ""

        when {
            remainingUse > 0 -> {
                btnTitle = "${context.getString(R.string.fsp_instant_prizes_action)} ($remainingUse)"
                btnAction = { restart(qrcode = null, context = context) }
            }
            // With no plays left, a winning item gets the end label and any other item the close
            // label; both dismiss.
            prizeItem.isPrize -> {
                btnTitle = context.getString(R.string.fsp_instant_prizes_action_end)
                btnAction = { action.postValue(FSPAction(Dismiss)) }
            }
            else -> {
                btnTitle = context.getString(R.string.fsp_action_close)
                btnAction = { action.postValue(FSPAction(Dismiss)) }
            }
        }

        val scratchImage = instantPrize.scratchImage

        // A scratch image URL is fetched, and a null result becomes ShowError; without one the
        // bundled overlay drawable is used.
        if (!scratchImage.isNullOrEmpty()) {
            imageService.getImage(scratchImage, context) { scratchImage ->
                if (scratchImage != null)
                    action.postValue(FSPAction(ShowPrize(instantPrize, scratchImage, prizeItem, prizeIndex, btnTitle, btnAction)))
                else
                    action.postValue(FSPAction(ShowError()))
            }
        } else {
            val scratchImage = ContextCompat.getDrawable(context, R.drawable.fsp_img_scratch_overlay)
            action.postValue(FSPAction(ShowPrize(instantPrize, scratchImage, prizeItem, prizeIndex, btnTitle, btnAction)))
        }
    }
}
