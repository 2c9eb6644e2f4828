/*
 * Drives FSPHomeActivity through HomeDriver, which resets the stub, runs SmartPromo.go from a bare
 * host activity and waits until the campaign is shown. The tests cover the page with and without a
 * consumer, sign-in by CPF followed by sign-out, an alert that opens by itself, and a capture
 * stopped by a block message. Dialogs are FSPMessenger bottom sheets, read through
 * HomeDriver.dialogTexts.
 */
package br.com.selvenex.smartpromo.view.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.main.HomeDriver.MARIA
import br.com.selvenex.smartpromo.view.main.HomeDriver.NOTAS
import br.com.selvenex.smartpromo.view.main.HomeDriver.PERFIL
import br.com.selvenex.smartpromo.view.main.HomeDriver.RASPADINHA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FSPHomeTest {

    /**
     * isShown is true only when the view and all its ancestors are visible and attached, so a view
     * inside a hidden container counts as not shown.
     */
    private fun shown(home: FSPHomeActivity, id: Int) = home.findViewById<View>(id).isShown

    @Test
    fun homePageWithoutConsumerOffersTheOptIn() {
        // No CPF is handed to SmartPromo, so the page offers the opt-in and hides the cards and
        // the QR capture.
        val home = HomeDriver.go(RASPADINHA).get()
        assertTrue(shown(home, R.id.fsp_btn_opt_in))
        assertEquals(home.getString(R.string.fsp_opt_in_title), home.findViewById<TextView>(R.id.fsp_btn_opt_in_title).text.toString())
        assertFalse(shown(home, R.id.fsp_cards_view))
        assertFalse(shown(home, R.id.fsp_btn_capture_qrcode))
    }

    @Test
    fun homePageWithConsumerShowsItsCardsAndTheCaptureOfItsCampaign() {
        val home = HomeDriver.go(RASPADINHA, MARIA).get()
        val cards = home.findViewById<RecyclerView>(R.id.fsp_cards_view)
        assertTrue(cards.isShown)
        // There is one card for each entry of the consumer's infos array, as the stub holds it.
        assertEquals(HomeDriver.server.consumer(RASPADINHA, MARIA)!!.getAsJsonArray("infos").size(), cards.adapter!!.itemCount)
        assertTrue(shown(home, R.id.fsp_btn_capture_qrcode))
        // On RASPADINHA only the QR capture shows; the receipt capture and the opt-in stay hidden.
        assertFalse(shown(home, R.id.fsp_btn_capture_receipt) || shown(home, R.id.fsp_btn_opt_in))
        val user = home.findViewById<TextView>(R.id.fsp_btn_user)
        assertEquals(home.getString(R.string.fsp_hi_consumer, "Maria"), user.text.toString())
        // A CPF given by the app cannot be signed out.
        assertFalse(user.isEnabled)
    }

    @Test
    fun signOutForgetsTheIdentifiedConsumer() {
        // The controller is kept so the home can be taken through its lifecycle around the ID
        // screen.
        val controller = HomeDriver.go(RASPADINHA)
        val home = controller.get()
        val id = HomeDriver.identify(home, MARIA)
        // The ID screen finishes once the typed CPF is accepted.
        HomeDriver.waitFor { id.isFinishing }
        // Pause, stop, restart and resume bring Home back as the system would, and after that the
        // cards show for the identified consumer.
        HomeDriver.comeBack(controller)
        assertTrue(shown(home, R.id.fsp_cards_view))

        // A CPF typed in on the ID screen leaves the user button enabled. Its tap opens a sheet
        // whose primary button confirms the sign-out.
        home.findViewById<View>(R.id.fsp_btn_user).performClick()
        HomeDriver.settle()
        HomeDriver.tapPrimary(home)
        assertTrue(shown(home, R.id.fsp_btn_opt_in))
        assertFalse(shown(home, R.id.fsp_cards_view))
        // Signing out also clears the consumer cached in FSPCampaignService.
        assertNull(FSPCampaignService.consumer)
    }

    @Test
    fun anAlertOfTheCampaignShowsByItselfAfterLoading() {
        val home = HomeDriver.go(NOTAS).get()
        // No tap opens this alert, so the test waits for the messenger to appear.
        HomeDriver.waitFor { HomeDriver.messenger(home) != null }
        assertTrue(HomeDriver.dialogTexts(home).contains(FSPCampaignService.campaign!!.alertMessage!!.title))
    }

    @Test
    fun captureIsBlockedByTheBlockMessage() {
        // PERFIL carries a block message that stops the receipt capture.
        val home = HomeDriver.go(PERFIL, MARIA).get()
        home.findViewById<View>(R.id.fsp_btn_capture_receipt).performClick()
        HomeDriver.settle()
        assertTrue(HomeDriver.dialogTexts(home).contains(FSPCampaignService.campaign!!.blockMessage))
        // No activity was started, so the capture screen never opened.
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
