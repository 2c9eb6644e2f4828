/*
 * Runs FSPConfirmReceiptViewModel on receipts parsed from QR text and records its actions.
 * ShowProcessing comes first while the receipt is consulted. ShowConfirm follows, carrying the day
 * and amount from the stub's tax data, or still missing data when the key is unknown. The campaign
 * is fetched beforehand so that the view model works with NOTAS.
 */
package br.com.selvenex.smartpromo.view.confirm

import br.com.selvenex.smartpromo.services.waitUntil
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.view.receiptcapture.NFCE_KEY
import br.com.selvenex.smartpromo.view.receiptcapture.NOTAS
import br.com.selvenex.smartpromo.view.receiptcapture.ScanScreenTest
import br.com.selvenex.smartpromo.view.receiptcapture.withCheckDigit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The consult a scanned receipt without day or amount goes through before it can be sent. */
class FSPConfirmReceiptViewModelTest : ScanScreenTest() {

    private fun confirmOf(qrText: String): FSPConfirmReceiptAction.ShowConfirm {
        // An empty store list is enough, since only the key, date and amount are checked.
        val receipt = FSPReceiptService().extractInfoFromReceiptWithStoreName(qrText, listOf(), true)!!
        val actions = mutableListOf<FSPConfirmReceiptAction>()
        FSPConfirmReceiptViewModel().apply {
            // Each action is an event read with get(), and every non-null value is kept in order.
            action.observeForever { it.get()?.let(actions::add) }
            init(receipt, null, false, app)
        }
        // The consult goes over the network, so the looper is idled until a ShowConfirm arrives.
        waitUntil("consult") { actions.any { it is FSPConfirmReceiptAction.ShowConfirm } }
        assertTrue(actions.first() is FSPConfirmReceiptAction.ShowProcessing)
        return actions.last() as FSPConfirmReceiptAction.ShowConfirm
    }

    @Test
    fun missingDayAndAmountComeFromTheConsultOrLeadToFullManualInput() {
        var loaded = false
        // NOTAS is loaded before any view model starts; the test comment below relies on it
        // allowing the rest to be typed in.
        FSPCampaignService.fetchCampaign(NOTAS, null, false, app) { ok, _ -> loaded = ok }
        waitUntil("campaign") { loaded }

        val known = confirmOf(nfceQrText(NFCE_KEY))
        assertFalse(known.missingData)
        assertEquals("2026-11-12 09:15:42", known.receipt.date)
        assertEquals(123.45, known.receipt.amount!!, 0.001)

        // A key the tax table does not know stays incomplete; this campaign allows typing the rest in.
        val unknown = confirmOf(nfceQrText(withCheckDigit(NFCE_KEY.take(30) + "7777777777777")))
        assertTrue(unknown.missingData)
        // Without a consult answer, the date stays at the year and month taken from the key.
        assertEquals("2026-11", unknown.receipt.date)
    }
}
