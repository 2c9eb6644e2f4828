/*
 * Opens FSPReceiptManualInputActivity from the capture screen's manual button and types a 44-digit
 * key into its slots, plus the day and amount where the campaign asks for them. Sending goes
 * through an FSPMessenger whose primary button reads as the send action. The result is checked in
 * the receipts the stub holds for the campaign. On NOTAS the tutorial is dismissed with gotIt
 * first; on SO_NOTAS the button opens the input straight away.
 */
package br.com.selvenex.smartpromo.view.manualinput

import br.com.selvenex.smartpromo.services.waitUntil
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.receiptcapture.NFCE_KEY_2
import br.com.selvenex.smartpromo.view.receiptcapture.NOTAS
import br.com.selvenex.smartpromo.view.receiptcapture.SO_NOTAS
import br.com.selvenex.smartpromo.view.receiptcapture.ScanScreenTest
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J8: a receipt typed in by hand from the capture screen's manual button, with and without its tutorial. */
class FSPReceiptManualInputActivityTest : ScanScreenTest() {

    @Test
    fun typedReceiptIsRefusedWithoutDayThenConfirmedAndSent() {
        signIn(NOTAS)
        val capture = openScanner(NOTAS)
        capture.findViewById<View>(R.id.fsp_btn_manual).performClick()
        // NOTAS shows its tutorial before the manual input, and gotIt clears it so the input
        // screen is started.
        gotIt(capture)
        val screen = Robolectric.buildActivity(FSPReceiptManualInputActivity::class.java, shadowOf(capture).nextStartedActivity)
            .setup().get()

        typeKey(screen, NFCE_KEY_2)
        // Once the key is complete, the month and year are filled in from it and only the day is
        // left to type.
        assertEquals("/11/2026", screen.findViewById<android.widget.TextView>(R.id.fsp_txt_date_mask).text.toString())

        // The campaign allows full manual input: the day is required.
        screen.findViewById<View>(R.id.fsp_btn_confirm).performClick()
        val day = screen.findViewById<FSPTextInputLayout>(R.id.fsp_til_date)
        // Confirming without a day sets an error on the day field.
        assertNotNull(day.error)

        day.editText!!.setText("20")
        // The amount is typed as bare digits, and 4890 is expected to reach the stub as 48.9.
        screen.findViewById<FSPTextInputLayout>(R.id.fsp_til_amount).editText!!.setText("4890")
        screen.findViewById<View>(R.id.fsp_btn_confirm).performClick()
        messenger(screen) { it.primary().text.toString() == app.getString(R.string.fsp_action_send) }.primary().performClick()
        waitUntil("receipt sent") { receiptsHeld(NOTAS).any { it["nf_key"]?.asString == NFCE_KEY_2 } }

        val held = receiptsHeld(NOTAS).first { it["nf_key"].asString == NFCE_KEY_2 }
        // Day 20 joins the key's month and year, and the time is expected to be 12:00:00.
        assertEquals("2026-11-20 12:00:00", held["date"].asString)
        assertEquals(48.9, held["amount"].asDouble, 0.001)
        // A typed receipt has no QR text, so qrcode is either absent or JSON null.
        assertTrue(held["qrcode"] == null || held["qrcode"].isJsonNull)
    }

    @Test
    fun manualButtonOpensTheInputOnACampaignWithoutTutorials() {
        // SO_NOTAS has no tutorial and no sign-in here, and on this campaign the key alone is
        // enough to send.
        val capture = openScanner(SO_NOTAS)
        capture.findViewById<View>(R.id.fsp_btn_manual).performClick()
        val screen = Robolectric.buildActivity(FSPReceiptManualInputActivity::class.java, shadowOf(capture).nextStartedActivity!!)
            .setup().get()

        typeKey(screen, NFCE_KEY_2)
        screen.findViewById<View>(R.id.fsp_btn_confirm).performClick()
        messenger(screen) { it.primary().text.toString() == app.getString(R.string.fsp_action_send) }.primary().performClick()
        waitUntil("receipt sent") { receiptsHeld(SO_NOTAS).any { it["nf_key"]?.asString == NFCE_KEY_2 } }
    }

    private fun typeKey(screen: FSPReceiptManualInputActivity, key: String) {
        // The key's slots are the FSPTextInputLayouts inside the four content groups, in screen
        // order.
        val slots = listOf(R.id.fsp_content_1, R.id.fsp_content_2, R.id.fsp_content_3, R.id.fsp_content_4)
            .flatMap { screen.findViewById<ViewGroup>(it).children.filterIsInstance<FSPTextInputLayout>() }
        // Each slot takes four digits, so a 44-digit key fills eleven slots.
        key.chunked(4).forEachIndexed { i, part -> slots[i].editText!!.setText(part) }
    }
}
