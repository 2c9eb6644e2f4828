package br.com.selvenex.smartpromo.view.paymentwebview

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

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
        FSPCampaignService.choosePrize("gift-caneca", "slot-notas-1", null, home) { chosen = it.data != null }
        waitFor("the choice") { chosen }
        tap(home, "Meus brindes")
        val gifts = FeatureFlow.next<FSPPrizesActivity>(home)
        val pay = gifts.findViewById<Button>(R.id.fsp_btn_action)
        waitFor("the total to pay") { pay.isShown && pay.text.contains("9,90") }

        pay.performClick()
        waitFor("the share-data question") { find(dialog(gifts), "Compartilhar seus dados?") != null }
        tap(dialog(gifts), "Sim")
        val payment = FeatureFlow.next<FSPPaymentWebViewActivity>(gifts)
        val url = payment.intent.getStringExtra("url")!!
        assertTrue(url.startsWith("${FeatureFlow.stub.host}/pay/"))

        (URL(url).openConnection() as HttpURLConnection).run { requestMethod = "POST"; instanceFollowRedirects = false; responseCode }
        val webView = payment.findViewById<WebView>(R.id.webview)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$url/done")
        assertTrue(payment.isFinishing)
        shadowOf(gifts).receiveResult(payment.intent, shadowOf(payment).resultCode, null)

        waitFor("the check at the stub") { stubConsumer().getAsJsonObject("gifts").getAsJsonArray("items")[0].asJsonObject["status"].asString == "WAITING" }
        waitFor("the payment received message") { find(dialog(gifts), "Pagamento recebido") != null }
        assertEquals(false, FSPCampaignService.consumer!!.gifts!!.needsPayment)
    }
}
