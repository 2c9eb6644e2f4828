package br.com.selvenex.smartpromo.view.prizes.instantprize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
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
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeAction.ShowError
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeAction.ShowPrize
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

/**
 * Modal view responsible for showing the instant prize the user receives.
 *
 * @param type the type of PrizeType
 * @param prize the user prize to be shown
 * @param qrcode the scanned qr code, if any
 * @param onDismiss the callback when the view is dismissed
 * @param activity the activity used to apply styles and context
 */
internal class FSPInstantPrizeViewMessage(
    private val type: FSPInstantPrizeType,
    private val prize: FSPPrize,
    private val qrcode: String? = null,
    private val onDismiss: () -> Unit,
    private val activity: FragmentActivity,
) {

    /**
     * Represents the view model instance.
     */
    private val viewModel = FSPInstantPrizeViewModel()

    /**
     * Represents the scratch or carousel layout depending on [type].
     */
    private lateinit var messenger: FSPMessenger

    /**
     * Represents the confetti lottie animation.
     */
    private lateinit var animViewConfetti: LottieAnimationView

    /**
     * Calls the observeForever method to capture internal events generated from the view model
     * perform actions in the UI.
     */
    init {
        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // stopObserve runs when the messenger is dismissed.
        startObserve()
    }

    /**
     * The observer of the actions emitted by the [viewModel].
     */
    private lateinit var observerAction: Observer<FSPAction<out FSPInstantPrizeAction>>

    /**
     * Disposes the resources used by this view.
     */
    internal fun stopObserve() {
        // Without this call the observer keeps this view and its activity reachable from the view
        // model's action.
        viewModel.action.removeObserver(observerAction)
    }

    /**
     * Subscribes for view model actions and make the proper action for this view.
     */
    private fun startObserve() {
        observerAction = Observer {
            when (val action = it.get()) {
                is FSPInstantPrizeAction.ShowPrize -> showPrize(action)
                is FSPInstantPrizeAction.ShowLoading -> showLoading()
                is FSPInstantPrizeAction.ShowError -> showError(action)
                is FSPInstantPrizeAction.Dismiss -> {
                    messenger.dismiss()
                }
                else -> {}
            }
        }

        viewModel.action.observeForever(observerAction)
    }

    /**
     * Entry point to show the view.
     */
    fun show() {
        animViewConfetti = FSPLottieUtil.createLottie(
            FSPLottie(rawRes = R.raw.fsp_lottie_confetti, autoPlay = false),
            activity
        ).apply {
            // The confetti stays invisible and unplayed until a winning prize is shown.
            visibility = View.INVISIBLE
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The confetti covers the whole messenger.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // The first item is built without an action, as a placeholder that ShowPrize later
        // replaces by pushing a filled item.
        val item = if (type == FSPInstantPrizeType.SCRATCH) scratchItem() else carouselItem().first
        messenger = FSPMessenger(item, animViewConfetti, canClose = false, startLoading = true) {
            stopObserve()
            // On dismiss, the prize's pending count is reduced by the uses the view model counted
            // during this session.
            prize.pending -= viewModel.usageCount
            onDismiss()
        }.also {
            it.show(activity)
        }

        // The view model starts only after messenger is assigned, because every action handler
        // uses that lateinit field and would throw if an action arrived earlier.
        viewModel.init(prize, qrcode, activity)
    }

    private fun scratchItem(action: ShowPrize? = null): FSPMessengerItem {
        val item = FSPMessengerItem(action?.instantPrize?.title ?: "")
        val binding = FspViewInstantPrizeScratchBinding.inflate(LayoutInflater.from(activity), null, false)

        if (action?.scratchImage != null) {
            // Falls back to 1 when the container has no binding. Height keeps a 4:3 ratio: a width
            // of 400 gives a height of 300.
            val width = messenger.binding?.fspChildrenContainer?.width ?: 1
            val height = width * 3 / 4
            val scratchView = FSPScratchView(activity, action.scratchImage, width, height).also {
                it.revealListener = { percent ->
                    if (it.isEnabled) {
                        // The reveal ends once the scratched percentage reaches the instant
                        // prize's duration value.
                        if (percent >= action.instantPrize.duration) {
                            // Disabling the view makes later reveal callbacks skip the check, so
                            // showPrizeEnd runs only once.
                            it.isEnabled = false
                            it.hide()
                            showPrizeEnd(action)
                            binding.fspTxtMessage.text = action.prizeItem.title
                        }
                    }
                }
            }

            messenger.binding?.root?.interceptTouchEvent = false
            binding.fspScratchViewContainer.addView(scratchView)

            Glide.with(activity).load(action.prizeItem.image).into(binding.fspImage)
            binding.fspTxtMessage.text = action.instantPrize.message
        }

        item.children = listOf(binding.root)
        item.btnPlaceholder = activity.getString(R.string.fsp_prize_primary_action_placeholder_scratch)

        return item
    }

    private fun carouselItem(action: ShowPrize? = null): Pair<FSPMessengerItem, ViewPager2> {
        val item = FSPMessengerItem()
        val binding = FspViewInstantPrizeCarouselBinding.inflate(LayoutInflater.from(activity), null, false)

        campaignColor?.let {
            binding.fspIndicatorLeft.setColorFilter(it)
            binding.fspIndicatorRight.setColorFilter(it)
        }

        if (action?.instantPrize != null) {
            val adapter = FSPInstantPrizeCarouselAdapter()
            binding.fspPager.apply {
                // The carousel moves only under program control. The user cannot swipe it to
                // another item.
                isUserInputEnabled = false
                offscreenPageLimit = 3
                setPageTransformer(FSPInstantPrizeCarouselTransformation())
                this.adapter = adapter
            }

            adapter.update(action.instantPrize.items)
            // The pager starts at the adapter's item count minus the item list size, without
            // animation.
            binding.fspPager.setCurrentItem(adapter.itemCount - action.instantPrize.items.size, false)
        }

        item.children = listOf(binding.root)
        item.btnPlaceholder = activity.getString(R.string.fsp_prize_primary_action_placeholder_carousel)

        return Pair(item, binding.fspPager)
    }

    /**
     * Shows a loading indicator and disable touch events.
     */
    private fun showLoading() {
        messenger.run {
            showLoading()
            setCanClose(false)
        }
    }

    private fun showPrize(action: ShowPrize) {
        if (type == FSPInstantPrizeType.SCRATCH) {
            showScratch(action)
        } else {
            showCarousel(action)
        }
    }

    /**
     * Pushes the scratch card of the given prize.
     */
    private fun showScratch(action: ShowPrize) {
        messenger.pushItem(scratchItem(action))
    }

    private fun showCarousel(action: ShowPrize) {
        val carousel = carouselItem(action)
        messenger.pushItem(carousel.first)

        // The duration is given in seconds. For example, 3 becomes 3000 ms.
        val duration = action.instantPrize.duration * 1000L

        // The spin starts one second after the carousel item is pushed.
        FSPAsync.runDelayed(1000L) {
            // The target page is offset by one list length: prizeIndex 1 with 5 items scrolls to
            // page 6.
            carousel.second.setCurrentItem(action.prizeIndex + action.instantPrize.items.size, duration)
            // The prize end waits for the same duration as the scroll, so it appears once the
            // carousel has stopped.
            FSPAsync.runDelayed(duration) {
                // Once the carousel stops, shows the prize end and enables the button
                showPrizeEnd(action)
            }
        }
    }

    private fun showPrizeEnd(action: ShowPrize) {
        // Changes the text of the button and its action
        messenger.binding?.fspBtnPrimary?.setText(action.btnTitle)
        messenger.binding?.fspBtnPrimary?.setOnClickListener {
            // The animation is paused only after the hide animation ends, and only if hide
            // returned one.
            animViewConfetti.hide()?.also {
                it.withEndAction {
                    animViewConfetti.pauseAnimation()
                }
            }

            action.btnAction()
        }

        // Show the button and enable click events
        messenger.binding?.fspBtnPrimary?.isEnabled = true
        messenger.binding?.fspBtnPrimary?.show()

        // Play confetti animation
        if (action.prizeItem.isPrize) {
            animViewConfetti.playAnimation()
            animViewConfetti.show()
        }

        // Allows the messenger to be closed
        messenger.run {
            setCanClose(true)
        }
    }

    /**
     * Shows the error view and enable touch events.
     */
    private fun showError(action: ShowError) {
       // A server message shows only a title. Without one, a generic error with a retry button is
       // shown.
       val item =  action.message?.let {
            FSPMessengerItem(it)
        } ?: run {
            FSPMessengerItem(
                activity.getString(R.string.fsp_error_generic_title),
                activity.getString(R.string.fsp_error_generic),
                btnPrimary = FSPMessageButton(activity.getString(R.string.fsp_action_try_again), onTap = {
                    // Closing is blocked again while the retry is in progress.
                    messenger.setCanClose(false)
                    viewModel.restart(qrcode, activity)
                }),
            )
        }

        // The user may close the messenger while the error is shown.
        messenger.setCanClose(true)
        messenger.pushItem(item)
    }
}
