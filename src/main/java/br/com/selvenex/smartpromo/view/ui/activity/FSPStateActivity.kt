/*
 * Base activity that switches the visibility of loading, backdrop, content, empty and error
 * containers in response to FSPViewState values. Subclasses override whichever containers their
 * layout has, may replace the messages, and implement startObserver to feed states into
 * onStateChange. setupViews fills in the texts, animations and retry buttons of the empty and
 * error containers before it starts observing. didLoad and actionTryAgain are hooks that do
 * nothing unless overridden.
 */
package br.com.selvenex.smartpromo.view.ui.activity

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText
import com.airbnb.lottie.LottieAnimationView

abstract class FSPStateActivity<VB : ViewBinding> : FSPActivity<VB>() {

    /**
     * Each container defaults to null and is reached only through safe calls, so any container a
     * subclass does not supply is skipped.
     */
    protected open val content: View? = null
    protected open val containerBackdrop: View? = null
    protected open val containerLoading: View? = null
    protected open val containerEmpty: View? = null
    protected open val containerError: View? = null

    /**
     * When false, the empty container's animation view is set to GONE instead of being given an
     * animation.
     */
    protected open val emptyAnimation: Boolean = true
    @StringRes protected open val emptyMessage: Int = R.string.fsp_empty_generic

    @StringRes protected open val errorMessage: Int = R.string.fsp_error_generic

    protected abstract fun startObserver()

    /**
     * Order matters: the empty and error views are set up before startObserver, so a state that
     * arrives at once finds their texts and listeners already in place.
     */
    override fun setupViews() {
        super.setupViews()
        setupEmptyView()
        setupErrorView()
        startObserver()
    }

    /**
     * Each handled state sets every container it touches explicitly, so the result does not depend
     * on the previous state. The one exception is LOADING with a backdrop, which leaves content as
     * it was.
     */
    protected fun onStateChange(state: FSPViewState) {
        when (state) {
            FSPViewState.LOADING -> {
                containerLoading?.show()
                // With a backdrop the content stays visible behind a dimmed overlay
                if (containerBackdrop != null) {
                    containerBackdrop?.show(0.4f)
                } else {
                    content?.hide()
                }
                containerEmpty?.hide()
                containerError?.hide()
            }
            FSPViewState.LOADED -> {
                // didLoad runs for LOADED, EMPTY and ERROR, before the visibility changes. It runs
                // again each time one of these states is received.
                didLoad()
                containerLoading?.hide()
                containerBackdrop?.hide()
                content?.show()
                containerEmpty?.hide()
                containerError?.hide()
            }
            FSPViewState.EMPTY -> {
                didLoad()
                containerLoading?.hide()
                containerBackdrop?.hide()
                content?.hide()
                containerEmpty?.show()
                containerError?.hide()
            }
            FSPViewState.ERROR -> {
                didLoad()
                containerLoading?.hide()
                containerBackdrop?.hide()
                content?.hide()
                containerEmpty?.hide()
                containerError?.show()
            }
            else -> {
                // Do nothing
            }
        }
    }

    open fun didLoad() {
        // Do nothing
    }

    /**
     * Child views are looked up by ids shared with the error container, and any child that is not
     * found is skipped.
     */
    private fun setupEmptyView() {
        containerEmpty?.findViewById<LottieAnimationView>(R.id.fsp_anim)?.apply {
            if (emptyAnimation) {
                setAnimation(R.raw.fsp_lottie_empty)
            } else {
                visibility = View.GONE
            }
        }
        containerEmpty?.findViewById<AppCompatTextView>(R.id.fsp_txt_message)?.apply {
            setText(emptyMessage)
        }
        containerEmpty?.findViewById<FSPButtonText>(R.id.fsp_btn_primary)?.apply {
            // The empty state's button shows a reload label, while the error state's button shows
            // try again. Both buttons call the same actionTryAgain hook.
            setText(R.string.fsp_action_reload)
            setOnClickListener {
                actionTryAgain()
            }
        }
    }

    private fun setupErrorView() {
        containerError?.findViewById<LottieAnimationView>(R.id.fsp_anim)?.apply {
            setAnimation(R.raw.fsp_lottie_error)
        }
        containerError?.findViewById<AppCompatTextView>(R.id.fsp_txt_message)?.apply {
            setText(errorMessage)
        }
        containerError?.findViewById<FSPButtonText>(R.id.fsp_btn_primary)?.apply {
            setText(R.string.fsp_action_try_again)
            setOnClickListener {
                actionTryAgain()
            }
        }
    }

    /**
     * Because this is a no-op by default, both retry buttons do nothing unless a subclass
     * overrides it.
     */
    open fun actionTryAgain() {
        // Do nothing
    }
}
