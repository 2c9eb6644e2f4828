/*
 * Drives the prizes screens against the stub: the gifts list with its slot, the option chooser
 * opened from it, payment of a chosen gift, instant prizes played on a carousel, and the awards
 * filter. Each screen opens through FeatureFlow, and every asynchronous step is polled with
 * waitFor. Where one screen starts another, the child's result is fed back with receiveResult,
 * because Robolectric does not deliver it. The stub's stored consumer JSON is read to confirm what
 * each action changed on the server.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.dialog
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.stubConsumer
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.tap
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import br.com.selvenex.smartpromo.view.paymentwebview.FSPPaymentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FSPPrizesActivityTest {

    /**
     * The consumer's first gift slot as the stub holds it. Its status is CHOOSE while empty and
     * CHOSEN once filled.
     */
    private fun slot() = stubConsumer().getAsJsonObject("gifts").getAsJsonArray("items")[0].asJsonObject

    /**
     * Opens Meus brindes and taps the empty slot. It returns the list and the chooser it started,
     * once the chooser shows the stub's three options.
     */
    private fun openGiftChooser(): Pair<FSPPrizesActivity, FSPPrizesActivity> {
        val gifts = FeatureFlow.openCard<FSPPrizesActivity>("Meus brindes")
        waitFor("the gift slot") { find(gifts, "Escolha seu brinde") != null }
        tap(gifts, "Escolha seu brinde")
        val chooser = FeatureFlow.next<FSPPrizesActivity>(gifts)
        waitFor("the options") { rows(chooser) == 3 }
        return gifts to chooser
    }

    /** J15: an option chosen through its detail, with a size, fills the stub's gift slot; undoing it empties the slot again. */
    @Test
    fun giftChosenThroughItsDetailAndUndone() {
        val (gifts, chooser) = openGiftChooser()
        // Camiseta needs a size, so tapping it opens a detail dialog with a size picker.
        tap(chooser, "Camiseta")
        waitFor("the detail and its size picker") { dialog(chooser).findViewById<AutoCompleteTextView>(R.id.fsp_view_input_auto) != null }
        val choose = dialog(chooser).findViewById<Button>(R.id.fsp_btn_primary)
        // The detail's primary button stays disabled until the size field has text, then it turns
        // on.
        assertFalse(choose.isEnabled)
        dialog(chooser).findViewById<AutoCompleteTextView>(R.id.fsp_view_input_auto).setText("M")
        assertTrue(choose.isEnabled)
        choose.performClick()

        // The chooser finishes as the stub records the choice.
        waitFor("the choice at the stub") { slot()["status"].asString == "CHOSEN" && chooser.isFinishing }
        // The size is appended to the detail, so Camiseta with M becomes Camiseta M.
        assertEquals("Camiseta M", slot()["detail"].asString)
        // Hands the chooser's result to the list, which then shows the chosen gift in the slot.
        shadowOf(gifts).receiveResult(chooser.intent, shadowOf(chooser).resultCode, null)
        waitFor("the chosen gift") { find(gifts, "Camiseta M") != null }

        tap(gifts, "Camiseta M")
        // The chosen gift's dialog offers undo. It sets the slot back to CHOOSE at the stub, and
        // the list shows the empty slot again.
        waitFor("the undo button") { find(dialog(gifts), "Desfazer escolha") != null }
        tap(dialog(gifts), "Desfazer escolha")
        waitFor("the slot emptied at the stub") { slot()["status"].asString == "CHOOSE" && find(gifts, "Escolha seu brinde") != null }
    }

    /** After paying for a gift chosen on this screen, the list shows the paid gift, no longer the empty slot. */
    @Test
    fun paidGiftShowsInTheList() {
        val (gifts, chooser) = openGiftChooser()
        tap(chooser, "Camiseta")
        waitFor("the size picker") { dialog(chooser).findViewById<AutoCompleteTextView>(R.id.fsp_view_input_auto) != null }
        dialog(chooser).findViewById<AutoCompleteTextView>(R.id.fsp_view_input_auto).setText("P")
        dialog(chooser).findViewById<Button>(R.id.fsp_btn_primary).performClick()
        waitFor("the choice") { chooser.isFinishing }
        shadowOf(gifts).receiveResult(chooser.intent, shadowOf(chooser).resultCode, null)
        waitFor("the chosen gift") { find(gifts, "Camiseta P") != null }

        // fsp_btn_action is the pay button. Answering Sim to the share-data question starts the
        // payment web view.
        gifts.findViewById<Button>(R.id.fsp_btn_action).performClick()
        waitFor("the share-data question") { find(dialog(gifts), "Sim") != null }
        tap(dialog(gifts), "Sim")
        val payment = FeatureFlow.next<FSPPaymentWebViewActivity>(gifts)
        val url = payment.intent.getStringExtra("url")!!
        (URL(url).openConnection() as HttpURLConnection).run { requestMethod = "POST"; instanceFollowRedirects = false; responseCode }
        // After the POST pays at the stub, the web view is told it reached url/done, which ends
        // the payment screen.
        val webView = payment.findViewById<WebView>(R.id.webview)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$url/done")
        // The payment's result goes back to the list by hand, and that starts the check.
        shadowOf(gifts).receiveResult(payment.intent, shadowOf(payment).resultCode, null)

        waitFor("the payment received message") { find(dialog(gifts), "Pagamento recebido") != null }
        repeat(6) { FeatureFlow.idle() } // past the list's swap animation
        // Once the list settles, the paid gift must be there and the empty slot gone.
        assertNotNull(find(gifts, "Camiseta P"))
        assertNull(find(gifts, "Escolha seu brinde"))
    }

    /** An unavailable option is dimmed and a tap on it opens nothing. */
    @Test
    fun unavailableOptionCannotBeChosen() {
        val (_, chooser) = openGiftChooser()
        // Walks up from the option's text to the ancestor whose parent is the RecyclerView, which
        // is the row itself. first throws if the text is not inside the list.
        val row = generateSequence<View>(find(chooser, "Squeeze")) { it.parent as? View }.first { it.parent is RecyclerView }
        // The row is disabled, so the click below must start nothing.
        assertFalse(row.isEnabled)
        row.performClick()
        FeatureFlow.idle()
        assertNull(shadowOf(chooser).nextStartedActivity)
        // The title is dimmed to exactly 0.4 alpha, since the delta is 0, and the stub's slot
        // stays CHOOSE.
        assertEquals(0.4f, row.findViewById<View>(R.id.fsp_txt_title).alpha, 0f)
        assertEquals("CHOOSE", slot()["status"].asString)
    }

    /** With nothing chosen the pay button shows no amount and only asks to choose a gift first. */
    @Test
    fun nothingToPayAsksToChooseFirst() {
        val gifts = FeatureFlow.openCard<FSPPrizesActivity>("Meus brindes")
        waitFor("the pay button") { find(gifts, gifts.getString(R.string.fsp_pay)) != null }
        // With nothing chosen, the button shows the bare pay label with no total.
        assertEquals(gifts.getString(R.string.fsp_pay), gifts.findViewById<Button>(R.id.fsp_btn_action).text.toString())
        gifts.findViewById<Button>(R.id.fsp_btn_action).performClick()
        waitFor("the message") { find(dialog(gifts), "Nenhum brinde escolhido") != null }
        // Only the message dialog shows; no payment screen starts.
        assertNull(shadowOf(gifts).nextStartedActivity)
    }

    /** J11: a chance played on the carousel stops on the drawn prize, its image shown, and the stub's pending chances go down. */
    @Test
    fun instantPrizePlayedToItsResult() {
        val screen = FeatureFlow.openCard<FSPPrizesActivity>("Prêmios instantâneos")
        val play = screen.getString(R.string.fsp_instant_prizes_message_action_primary)
        // The play button shows the pending chances in brackets: 2 before playing, 1 after.
        waitFor("the play button") { find(screen, "$play (2)") != null }
        tap(screen, "$play (2)")

        // The result dialog's action label carries the remaining count, and the stub's pending
        // count drops to 1 to match.
        waitFor("the result") { find(dialog(screen), "${screen.getString(R.string.fsp_instant_prizes_action)} (1)") != null }
        assertEquals(1, stubConsumer().getAsJsonObject("instant_prizes")["pending"].asInt)
        // The stub keeps a won draw among the consumer's prizes; a lost one leaves them empty.
        val drawn = stubConsumer().getAsJsonObject("instant_prizes").getAsJsonArray("items").lastOrNull()?.asJsonObject?.get("title")?.asString ?: "Não foi dessa vez"
        val pager = dialog(screen).findViewById<ViewPager2>(R.id.fsp_pager)
        // ViewPager2 keeps its pages in an inner RecyclerView, which is child 0. The holder at
        // currentItem is the page the carousel stopped on.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        assertNotNull(find(page, drawn))
        // The image loads asynchronously, so it is polled until the ImageView has a drawable.
        waitFor("the prize's image") { page.findViewById<ImageView>(R.id.fsp_image).drawable != null }
        // Closing the dialog returns to the screen, whose button must then show one chance left.
        dialog(screen).findViewById<View>(R.id.fsp_btn_close).performClick()
        waitFor("one chance left") { find(screen, "$play (1)") != null }
    }

    /** The filter toggle swaps the list between the items without a filter and those of the filter's action. */
    @Test
    fun filterToggleSwapsTheList() {
        val awards = FeatureFlow.openCard<FSPPrizesActivity>("Meus prêmios")
        waitFor("the awards") { find(awards, "Vale-compras de R$ 20") != null && find(awards, "Todos") != null }
        assertNull(find(awards, "Café grátis"))

        // One click switches to the filter's items: the toggle reads Só os usados, Café grátis
        // appears and the voucher leaves.
        awards.findViewById<View>(R.id.fsp_filter_toggle_button).performClick()
        waitFor("the used awards") { find(awards, "Só os usados") != null && find(awards, "Café grátis") != null }
        assertNull(find(awards, "Vale-compras de R$ 20"))
    }
}
