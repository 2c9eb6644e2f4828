/*
 * Shows an instant-prize popup inside an FSPMessenger and updates it from the actions the view
 * model emits. show() builds the confetti animation and an empty scratch or carousel item, opens
 * the messenger and then starts the view model. The observer registered at construction sends each
 * action to the loading, prize, error or dismiss handling. Prize actions push a second item, built
 * by the same builders from the action's data, and showPrizeEnd then enables the primary button,
 * plays confetti for winning items and allows closing. The observer is removed only in the
 * messenger's dismiss callback.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.databinding.FspViewInstantPrizeCarouselBinding
import br.com.selvenex.smartpromo.databinding.FspViewInstantPrizeScratchBinding
import br.com.selvenex.smartpromo.models.FSPInstantPrizeType
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.setCurrentItem
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

internal class FSPInstantPrizeViewMessage(
    private val type: FSPInstantPrizeType,
    private val prize: FSPPrize,
    private val qrcode: String? = null,
    private val onDismiss: () -> Unit,
    private val activity: FragmentActivity
) {

    /**
     * Created per popup and started by show() through init, or again by restart from the error
     * retry button.
     */
    private val viewModel = FSPInstantPrizeViewModel()
    private lateinit var messenger: FSPMessenger
    private lateinit var observerAction: Observer<FSPAction<FSPInstantPrizeAction>>
    private lateinit var animViewConfetti: LottieAnimationView

    init {
        // Registering here means observerAction is always assigned by the time stopObserve runs.
        startObserve()
    }

    private fun startObserve() {
        observerAction = Observer {
            // Every action handler below uses messenger, so actions are only handled safely after
            // show() has assigned it.
            when (val action = it.get()) {
                is FSPInstantPrizeAction.ShowPrize -> showPrize(action)
                is FSPInstantPrizeAction.ShowLoading -> showLoading()
                is FSPInstantPrizeAction.ShowError -> showError(action)
                is FSPInstantPrizeAction.Dismiss -> messenger.dismiss()
                null -> Unit
            }
        }
        // observeForever is not bound to any lifecycle, so the observer stays attached until
        // stopObserve runs from the messenger's dismiss callback.
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    fun show() {
        animViewConfetti = FSPLottieUtil.createLottie(FSPLottie(rawRes = R.raw.fsp_lottie_confetti), activity)
        // Stays invisible until showPrizeEnd shows it for a winning prize item.
        animViewConfetti.visibility = View.INVISIBLE
        animViewConfetti.scaleType = ImageView.ScaleType.CENTER_CROP
        animViewConfetti.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )

        // With no action, the builders return only placeholder layouts and button text; the
        // carousel's pager is not needed yet.
        val item = if (type == FSPInstantPrizeType.SCRATCH) {
            scratchItem()
        } else {
            carouselItem().first
        }

        // The dismiss callback runs onDismiss first and then detaches the view model observer.
        messenger = FSPMessenger(item, animViewConfetti, false, true) {
            onDismiss()
            stopObserve()
        }
        messenger.show(activity)
        // Started after messenger is assigned, because the actions it emits dereference messenger.
        viewModel.init(prize, qrcode, activity)
    }

    private fun scratchItem(action: FSPInstantPrizeAction.ShowPrize? = null): FSPMessengerItem {
        val item = FSPMessengerItem(
            title = action?.instantPrize?.title ?: "",
        )
        val binding = FspViewInstantPrizeScratchBinding.inflate(LayoutInflater.from(activity), null, false)

        if (action?.scratchImage != null) {
            // Falls back to 1 if the messenger binding or container is null; for example a width
            // of 400 gives a height of 300.
            val width = messenger.binding?.fspChildrenContainer?.width ?: 1
            // Scratch area keeps a 4:3 ratio
            val height = width * 3 / 4

            val scratchView = FSPScratchView(activity, action.scratchImage, width, height)
            // The listener uses instantPrize.duration as the reveal threshold; for example, with
            // 60 the first report of 60 or more reveals the prize once.
            scratchView.revealListener = { percentage ->
                if (scratchView.isEnabled && percentage >= action.instantPrize.duration) {
                    // Disabling the view makes the isEnabled check fail on later reports, so
                    // showPrizeEnd runs only once.
                    scratchView.isEnabled = false
                    scratchView.hide()
                    showPrizeEnd(action)
                    binding.fspTxtMessage.text = action.prizeItem.title
                }
            }
            messenger.binding?.root?.interceptTouchEvent = false

            binding.fspScratchViewContainer.addView(scratchView)
            Glide.with(activity)
                .load(action.prizeItem.image)
                .into(binding.fspImage)
            // This message shows until the reveal replaces it with the prize item's title.
            binding.fspTxtMessage.text = action.instantPrize.message
        }

        item.children = listOf(binding.root)
        item.btnPlaceholder =
            activity.getString(R.string.fsp_prize_primary_action_placeholder_scratch)
        return item
    }

    private fun carouselItem(action: FSPInstantPrizeAction.ShowPrize? = null): Pair<FSPMessengerItem, ViewPager2> {
        val item = FSPMessengerItem()
        val binding = FspViewInstantPrizeCarouselBinding.inflate(LayoutInflater.from(activity), null, false)
        val primaryColor = globalColor

        // The indicators keep their layout colour when no global colour is set.
        if (primaryColor != null) {
            binding.fspIndicatorLeft.setColorFilter(primaryColor)
            binding.fspIndicatorRight.setColorFilter(primaryColor)
        }

        if (action?.instantPrize != null) {
            val adapter = FSPInstantPrizeCarouselAdapter()
            // The pager is moved only by code, through showCarousel.
            binding.fspPager.isUserInputEnabled = false
            binding.fspPager.offscreenPageLimit = 3
            binding.fspPager.setPageTransformer(FSPInstantPrizeCarouselTransformation())
            binding.fspPager.adapter = adapter

            adapter.update(action.instantPrize.items)
            // For example, 30 adapter items and 10 prize items give position 20; if the adapter
            // holds exactly the list, it starts at 0.
            val startItem = adapter.itemCount - action.instantPrize.items.size
            binding.fspPager.setCurrentItem(startItem, false)
        }

        item.children = listOf(binding.root)
        item.btnPlaceholder =
            activity.getString(R.string.fsp_prize_primary_action_placeholder_carousel)
        return Pair(item, binding.fspPager)
    }

    private fun showLoading() {
        messenger.showLoading()
        // Closing stays blocked until showPrizeEnd or showError sets canClose back to true.
        messenger.setCanClose(false)
    }

    private fun showPrize(action: FSPInstantPrizeAction.ShowPrize) {
        if (type == FSPInstantPrizeType.SCRATCH) {
            showScratch(action)
        } else {
            showCarousel(action)
        }
    }

    private fun showScratch(action: FSPInstantPrizeAction.ShowPrize) {
        messenger.pushItem(scratchItem(action))
    }

    private fun showCarousel(action: FSPInstantPrizeAction.ShowPrize) {
        val item = carouselItem(action)
        messenger.pushItem(item.first)
        // Converts seconds to milliseconds; for example, 3 becomes 3000.
        val duration = action.instantPrize.duration * 1000L

        // After one second the pager scrolls to prizeIndex plus the item count, for example 2 + 10
        // = 12. Once the scroll duration has passed, the end state is shown.
        FSPAsync.runDelayed(1000L) {
            item.second.setCurrentItem(
                (action.prizeIndex + action.instantPrize.items.size),
                duration,
            )
            FSPAsync.runDelayed(duration) {
                showPrizeEnd(action)
            }
        }
    }

    internal fun showPrizeEnd(action: FSPInstantPrizeAction.ShowPrize) {
        messenger.binding?.fspBtnPrimary?.text = action.btnTitle
        messenger.binding?.fspBtnPrimary?.setOnClickListener {
            // The pause runs only if hide() returns a non-null value, after its end action
            // completes.
            animViewConfetti.hide()?.withEndAction {
                animViewConfetti.pauseAnimation()
            }
            // The confetti is hidden before the action's own button handler runs.
            action.btnAction()
        }
        messenger.binding?.fspBtnPrimary?.isEnabled = true
        messenger.binding?.fspBtnPrimary?.show()

        // Non-winning items end without confetti, and the confetti stays invisible.
        if (action.prizeItem.isPrize) {
            animViewConfetti.playAnimation()
            animViewConfetti.show()
        }

        messenger.setCanClose(true)
    }

    private fun showError(action: FSPInstantPrizeAction.ShowError) {
        // A supplied message is passed as the item's single argument. Otherwise a generic error
        // with a retry button is built, and the retry restarts the view model with the same
        // qrcode.
        val item = if (action.message != null) {
            FSPMessengerItem(action.message)
        } else {
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_error_generic_title),
                message = activity.getString(R.string.fsp_error_generic),
                btnPrimary = FSPMessageButton(activity.getString(R.string.fsp_action_try_again), onTap = { viewModel.restart(qrcode, activity) }),
            )
        }
        // The error can be closed; a retry blocks closing again through showLoading.
        messenger.setCanClose(true)
        // The error item is pushed on top of whatever item the messenger is showing.
        messenger.pushItem(item)
    }

}
