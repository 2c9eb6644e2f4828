/*
 * Drives one instant-prize round for the scratch screen and reports every outcome through the
 * `action` LiveData. `init` stores the prize and calls `start`, which asks `FSPCampaignService`
 * for the instant prize, pre-caches every item image, finds the winning item's index and then
 * builds the screen state in `checkPrize`. Any failure along the way posts `ShowError` instead.
 * The repeat button calls `restart`, which runs the same path again. Each run raises `usageCount`,
 * which is compared with the prize's `pending` count to choose the button.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPImageService
import br.com.selvenex.smartpromo.util.FSPAction

internal class FSPInstantPrizeViewModel: ViewModel() {
    /**
     * Serves both steps of the flow: pre-caching all item images and fetching the remote scratch
     * overlay.
     */
    @SuppressLint("StaticFieldLeak") private val imageService = FSPImageService()

    /**
     * Results from service callbacks arrive through `postValue`, which may be called from any
     * thread; `restart` uses `value`, so LiveData requires it to run on the main thread.
     */
    val action = MutableLiveData<FSPAction<FSPInstantPrizeAction>>()

    /**
     * Set only by `init`. `checkPrize` reads `pending` from it, so calling `start` before `init`
     * throws once a prize is found.
     */
    private lateinit var prize: FSPPrize

    fun init(prize: FSPPrize,
             qrcode: String?,
             context: Context) {
        // The prize is assigned before the request starts because the callback chain reads it.
        this.prize = prize
        this.start(qrcode, context)
    }

    fun restart(qrcode: String?,
                context: Context) {
        // Loading is shown right away; the service result replaces it with `ShowPrize` or
        // `ShowError` later.
        this.action.value = FSPAction(FSPInstantPrizeAction.ShowLoading)
        this.start(qrcode, context)
    }

    /**
     * Counts every `start` call, including the first one made from `init`.
     */
    private var usageCount = 0

    fun start(qrcode: String?,
              context: Context) {
        // The count goes up before the request, so a failed request still uses up one play.
        usageCount++

        FSPCampaignService.getInstantPrize(qrcode, context) { success, instantPrize, errorMessage ->
            if (success && instantPrize != null) {
                this.preLoadImagesAndGetIndex(instantPrize, context)
            } else {
                this.action.postValue(FSPAction(FSPInstantPrizeAction.ShowError(
                    errorMessage
                )))
            }
        }
    }

    private fun preLoadImagesAndGetIndex(instantPrize: FSPInstantPrize,
                                         context: Context) {
        // This is a captured `var` so the mapping lambda can record the match while it builds the
        // URL list.
        var prizeIndex: Int? = null

        // Builds the image URLs in item order. If more than one item id matches `prizeId`, the
        // last match wins. If none matches, the index stays null.
        instantPrize.items.mapIndexed { index, item ->
            if (instantPrize.prizeId == item.id) {
                prizeIndex = index
            }

            item.image
        }.also { imageUrls ->
            this.imageService.preCacheImages(imageUrls, context) {
                val index = prizeIndex

                if (index != null) {
                    this.checkPrize(instantPrize, index, context)
                } else {
                    this.action.postValue(
                        FSPAction(
                            FSPInstantPrizeAction.ShowError()
                        )
                    )
                }
            }
        }
    }

    @VisibleForTesting
    internal fun checkPrize(instantPrize: FSPInstantPrize,
                            prizeIndex: Int,
                            context: Context) {
        val prizeItem = instantPrize.items[prizeIndex]
        // Example: with `pending` = 3, the first run gives 3 − 1 = 2 and the button reads
        // "<action> (2)". The third run gives 0, so the prize-dependent branches apply.
        val remainingUse = this.prize.pending - usageCount

        var btnTitle: String? = null
        var btnAction: (() -> Unit)? = null

        // Remaining plays are checked first, so an item that is a prize still gets the repeat
        // button while plays are left.
        when {
            remainingUse > 0 -> {
                btnTitle = context.getString(R.string.fsp_instant_prizes_action)
                btnTitle = "${btnTitle} ($remainingUse)"
                // Restarts with a null qrcode, so later plays do not resend the original code.
                btnAction = {
                    this.restart(null, context)
                }
            }
            // The last play on a winning item gets the end-of-prizes label. Every other final
            // state gets the plain close label, and both just dismiss.
            prizeItem.isPrize -> {
                btnTitle = context.getString(R.string.fsp_instant_prizes_action_end)
                btnAction = {
                    this.action.postValue(FSPAction(FSPInstantPrizeAction.Dismiss))
                }
            }
            else -> {
                btnTitle = context.getString(R.string.fsp_action_close)
                btnAction = {
                    this.action.postValue(FSPAction(FSPInstantPrizeAction.Dismiss))
                }
            }
        }

        // A non-empty `scratchImage` URL is fetched through the image service, and a failed fetch
        // becomes an error. With no URL, the bundled overlay drawable is used.
        if (!instantPrize.scratchImage.isNullOrEmpty()) {
            this.imageService.getImage(instantPrize.scratchImage, context) { scratchImage ->
                if (scratchImage != null) {
                    this.action.postValue(
                        FSPAction(
                            FSPInstantPrizeAction.ShowPrize(
                                instantPrize,
                                scratchImage,
                                prizeItem,
                                prizeIndex,
                                btnTitle,
                                btnAction
                            )
                        )
                    )
                } else {
                    this.action.postValue(
                        FSPAction(
                            FSPInstantPrizeAction.ShowError()
                        )
                    )
                }
            }
        } else {
            val scratchImage = ContextCompat.getDrawable(context, R.drawable.fsp_img_scratch_overlay)

            this.action.postValue(FSPAction(FSPInstantPrizeAction.ShowPrize(
                    instantPrize,
                    scratchImage,
                    prizeItem,
                    prizeIndex,
                    btnTitle,
                    btnAction
                )
            ))
        }
    }
}
