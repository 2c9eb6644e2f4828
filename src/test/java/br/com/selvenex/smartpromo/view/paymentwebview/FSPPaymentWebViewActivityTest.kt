/*
 * Tests the payment web view. One test follows a chosen gift through the gifts screen and the
 * share-data question to the stub's payment page, and on to the paid state. The other gives the
 * web view client a failing image request and checks that the page stays up. Robolectric's web
 * view loads no pages, so the tests pay with a direct HTTP POST to the stub and call the client's
 * callbacks by hand. The payment's result is then handed back to the gifts screen with
 * receiveResult.
 */
package br.com.selvenex.smartpromo.view.paymentwebview

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.dialog
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.stubConsumer
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.tap
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FSPPaymentWebViewActivityTest {

    /**
     * J16: with a gift chosen, the pay button (with its total) leads, through the share-data question, to
     * the stub's payment page in the web view; once paid there, reaching the received path closes it and
     * the check request puts the stub's gift on its way.
     */
    @Test
    fun chosenGiftIsPaidInTheWebViewAndChecked() {
        val home = FeatureFlow.openHome()
        var chosen = false
        // choosePrize is asynchronous, and its callback sets the flag when the response carries
        // data.
        FSPCampaignService.choosePrize("gift-caneca", "slot-notas-1", null, home) { chosen = it.data != null }
        waitFor("the choice") { chosen }
        tap(home, "Meus brindes")
        val gifts = FeatureFlow.next<FSPPrizesActivity>(home)
        val pay = gifts.findViewById<Button>(R.id.fsp_btn_action)
        // The pay button's text carries the total in Brazilian format, here 9,90 with a decimal
        // comma.
        waitFor("the total to pay") { pay.isShown && pay.text.contains("9,90") }

        pay.performClick()
        waitFor("the share-data question") { find(dialog(gifts), "Compartilhar seus dados?") != null }
        tap(dialog(gifts), "Sim")
        val payment = FeatureFlow.next<FSPPaymentWebViewActivity>(gifts)
        // The payment page URL comes in the url extra and must sit under the stub's /pay/ path.
        val url = payment.intent.getStringExtra("url")!!
        assertTrue(url.startsWith("${FeatureFlow.stub.host}/pay/"))

        (URL(url).openConnection() as HttpURLConnection).run { requestMethod = "POST"; instanceFollowRedirects = false; responseCode }
        // The POST above pays the order at the stub directly, with redirects off so the stub's own
        // response is read.
        val webView = payment.findViewById<WebView>(R.id.webview)
        // Telling the client that the page moved to url/done, the received path, is what finishes
        // the activity.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$url/done")
        assertTrue(payment.isFinishing)
        // Robolectric does not deliver results by itself, so the payment's result code is passed
        // to the gifts screen by hand. That is what starts the check request.
        shadowOf(gifts).receiveResult(payment.intent, shadowOf(payment).resultCode, null)

        // Once the check succeeds, the stub's first gift becomes WAITING, and the cached consumer
        // no longer needs payment.
        waitFor("the check at the stub") { stubConsumer().getAsJsonObject("gifts").getAsJsonArray("items")[0].asJsonObject["status"].asString == "WAITING" }
        waitFor("the payment received message") { find(dialog(gifts), "Pagamento recebido") != null }
        assertEquals(false, FSPCampaignService.consumer!!.gifts!!.needsPayment)
    }

    /** A picture of the payment page is not found while the page loads; the page itself loads fine. */
    @Test
    fun pictureOfThePageNotFoundKeepsThePage() {
        val page = "${FeatureFlow.stub.host}/pay/order-1"
        val payment = Robolectric.buildActivity(FSPPaymentWebViewActivity::class.java,
            FSPPaymentWebViewActivity.init(RuntimeEnvironment.getApplication(), page, "/done")).setup().get()
        val webView = payment.findViewById<WebView>(R.id.webview)
        // Lets the activity start the page before the callbacks are fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // An image request that is not for the main frame. A 404 on it must not count as the page
        // failing.
        val picture = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$page/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }
        shadowOf(webView).webViewClient.run {
            // The image's 404 comes first, then the page finishes.
            onReceivedHttpError(webView, picture, WebResourceResponse("image/png", null, 404, "Not Found", null, null))
            onPageFinished(webView, page)
        }
        // After three more seconds the error container is still hidden and the web view is still
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(payment.findViewById<View>(R.id.fsp_container_error).isShown)
        assertTrue(webView.isShown)
    }
}
