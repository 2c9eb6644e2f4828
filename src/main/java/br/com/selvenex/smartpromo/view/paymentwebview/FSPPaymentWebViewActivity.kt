/*
 * Shows a payment page in a WebView and closes with a prize-paid result once the page navigates to
 * a URL containing the path passed in the intent. The companion's init builds the launching intent
 * with both extras, and onCreate reads them, configures the WebView and starts loading. The nested
 * client drives the loading, loaded and error states through setState. setState records the last
 * state so that a delayed LOADED cannot replace an error. Retry reloads the same URL.
 */
package br.com.selvenex.smartpromo.view.paymentwebview

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.databinding.FspActivityPaymentWebViewBinding
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity

class FSPPaymentWebViewActivity : FSPStateActivity<FspActivityPaymentWebViewBinding>() {

    override val binding: FspActivityPaymentWebViewBinding by lazy { FspActivityPaymentWebViewBinding.inflate(layoutInflater) }

    private var url: String? = null
    private var paymentReceivedPath: String? = null

    override val containerLoading: View by lazy { binding.fspSpinner.root }

    override val content: View by lazy { binding.webview }

    override val containerError: View by lazy { binding.fspContainerError.root }

    override fun startObserver() = Unit

    /**
     * Written only by setState; the client reads it so that a page-finished event does not hide an
     * error reported for the same load.
     */
    private var lastState: FSPViewState ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        url = intent.getStringExtra(URL)
        paymentReceivedPath = intent.getStringExtra(PAYMENT_RECEIVED_PATH)

        containerError.alpha = 0f
        binding.webview.webViewClient = PaymentWebViewClient(this)
        binding.webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        setupBtnClose()

        load()
    }

    /**
     * Holds the activity so it can read the path and lastState, change the shown state, set the
     * result and finish.
     */
    private class PaymentWebViewClient(var activity: FSPPaymentWebViewActivity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                // For example, with path "/done", navigating to ".../done?id=7" matches. Returning
                // true keeps the WebView from loading that URL, since the screen is closing.
                if (it.contains(activity.paymentReceivedPath ?: "")) {
                    activity.setResult(FSPActivity.RESULT_CODE_PRIZE_PAID)
                    activity.finish()
                    return true
                }
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (activity.lastState != FSPViewState.ERROR) {
                // LOADED is shown 2000 ms after the page finishes, not at once, unless an error
                // came in meanwhile.
                FSPAsync.runDelayed(2000) {
                    if (activity.lastState != FSPViewState.ERROR) activity.setState(FSPViewState.LOADED)
                }
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Only the page itself failing is an error; a failed image or script of it is not.
            if (request?.isForMainFrame == true) activity.setState(FSPViewState.ERROR)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            // An HTTP error status on the page itself is treated like a network failure; failing
            // sub-resources are ignored.
            if (request?.isForMainFrame == true) activity.setState(FSPViewState.ERROR)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Any certificate problem shows the error state, whether it comes from the page or
            // from one of its resources.
            activity.setState(FSPViewState.ERROR)
        }
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Back walks the WebView's own history first and leaves the screen only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            super.onBackPressed()
        }

    }

    override fun actionTryAgain() {
        load()
    }

    /**
     * Setting LOADING first also replaces an earlier ERROR in lastState, so after a retry the next
     * onPageFinished can reach LOADED. With no URL extra nothing is loaded and the loading state
     * stays.
     */
    private fun load() {
        setState(FSPViewState.LOADING)
        FSPAsync.runDelayed {
            url?.let { binding.webview.loadUrl(it) }
        }
    }

    /**
     * All state changes in this screen go through here, so lastState always matches what
     * onStateChange was last given.
     */
    private fun setState(state: FSPViewState) {
        lastState = state
        onStateChange(state)
    }

    companion object {

        private const val URL = "url"
        private const val PAYMENT_RECEIVED_PATH = "payment_received_path"

        /**
         * Builds the intent that opens this screen, using the same extra keys that onCreate reads
         * back.
         */
        fun init(context: Context, url: String, paymentReceivedPath: String): Intent {
            val intent = Intent(context, FSPPaymentWebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(PAYMENT_RECEIVED_PATH, paymentReceivedPath)
            return intent
        }
    }
}
