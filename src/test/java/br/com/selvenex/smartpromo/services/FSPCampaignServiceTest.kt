/*
 * Exercises FSPCampaignService against StubServer, which StubServiceTest resets before each test
 * while it also clears the services' cached state. Each test starts a call, blocks in await until
 * the handler answers, then checks the service's cached campaign, consumer or errorMessage, or the
 * consumer record the server holds. Most tests begin with signIn, which requests a code, saves it
 * and fetches the campaign, so later calls run as that consumer. A fresh fetch is how a test sees
 * a server-side change reach the cached consumer.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPCaptureAction
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FSPCampaignServiceTest : StubServiceTest() {

    @Test
    fun `fetch without a consumer gives the campaign and its config`() {
        // fetch yields (success, auth required), so true to false means the campaign loaded and no
        // code is asked; with a null CPF no consumer is cached.
        assertEquals(true to false, fetch(RECEIPTS, null))
        val campaign = FSPCampaignService.campaign!!
        assertEquals(RECEIPTS, campaign.id)
        assertEquals(FSPCaptureAction.RECEIPT, campaign.captureAction)
        assertTrue(campaign.requiredFields())
        assertNotNull(campaign.optinSurvey())
        assertNull(FSPCampaignService.consumer)
        assertEquals("Leia o QR Code da nota", FSPConfig.globalConfig?.tutorial?.qrcode?.title)
    }

    @Test
    fun `fetch with a consumer gives the consumer, or why it can't opt in`() {
        assertEquals(true to false, fetch(FINISHED, MARIA))
        assertEquals("Maria da Silva", FSPCampaignService.consumer?.name)
        assertTrue(FSPCampaignService.campaign!!.winners!!.first().isCurrentConsumer)

        // A CPF that never opted in still loads the finished campaign without auth, but leaves
        // consumer null and fills errorMessage instead.
        assertEquals(true to false, fetch(FINISHED, NEWCOMER))
        assertNull(FSPCampaignService.consumer)
        assertEquals("Promoção encerrada", FSPCampaignService.errorMessage?.title)
    }

    @Test
    fun `campaign list`() {
        val (ok, items) = await { done -> FSPCampaignService.getCampaigns(context) { ok, items -> done(ok to items) } }
        assertTrue(ok)
        assertEquals(4, items!!.size)
        assertEquals(listOf(ONLY_SCAN), items.filter { it.isOnlyScan }.map { it.id })
    }

    @Test
    fun `an answered survey is sent and its card leaves home`() {
        signIn(RECEIPTS)
        val survey = FSPCampaignService.campaign!!.surveyById("pesquisa-produtos")!!
        // Answers the first question of the first section on the second page (index 1), so the
        // survey has something to send.
        survey.pages!![1].sections!![0].questions!![0].answer = listOf("Padaria")
        assertTrue(await { done -> FSPCampaignService.sendSurvey(survey, true, context, done) })
        // Re-fetching reloads the consumer, which is what shows the answered survey's card gone
        // from its feature cards.
        assertTrue(fetch(RECEIPTS, MARIA).first)
        assertTrue(FSPCampaignService.consumer!!.featuresCard!!.none { it.type == FSPFeatureCard.Type.SURVEY })
    }

    @Test
    fun `instant prize uses a chance or a QR code once`() {
        signIn(RECEIPTS)
        // With a null code the play draws on the consumer's pending chances; the prize it returns
        // must name one of its own items.
        val (ok, prize, _) = await { done -> FSPCampaignService.getInstantPrize(null, context) { ok, prize, message -> done(Triple(ok, prize, message)) } }
        assertTrue(ok)
        assertTrue(prize!!.items.any { it.id == prize.prizeId })
        // Reads the count from the server's stored consumer JSON, not the cached one, after this
        // single play.
        assertEquals(1, server.consumer(RECEIPTS, MARIA)!!["instant_prizes"].asJsonObject["pending"].asInt)

        assertTrue(fetch(QRCODES, MARIA).first)
        val qrcode = StubServer.decrypt(server.prizeQrCode(QRCODES), QRCODES)!!
        // The lambda replays the same decrypted code, so the second call must fail with the
        // used-code message.
        val play = { await { done -> FSPCampaignService.getInstantPrize(qrcode, context) { ok, _, message -> done(ok to message) } } }
        assertTrue(play().first)
        val (again, message) = play()
        assertFalse(again)
        assertEquals("QR Code já usado", message?.title)
    }

    @Test
    fun `choosing a gift fills its slot, undoing empties it`() {
        signIn(RECEIPTS)
        val choose = { await<FSPResponse<FSPPrizeItem>> { done -> FSPCampaignService.choosePrize("gift-camiseta", "slot-notas-1", "M", context, done) } }
        val chosen = choose().data!!
        assertEquals("slot-notas-1" to FSPrizeStatus.CHOSEN, chosen.id to chosen.status)
        // The cached consumer's first gift is replaced by the returned item, so home shows the
        // choice without a re-fetch.
        assertEquals(chosen, FSPCampaignService.consumer!!.gifts!!.items[0])
        // Choosing the same slot a second time returns no data.
        assertNull(choose().data)

        val undone = await<FSPResponse<FSPPrizeItem>> { done -> FSPCampaignService.unchoosePrizeID("slot-notas-1", context, done) }
        assertEquals(FSPrizeStatus.CHOOSE, undone.data!!.status)
        assertEquals(FSPrizeStatus.CHOOSE, FSPCampaignService.consumer!!.gifts!!.items[0].status)
    }

    @Test
    fun `choosing a gift answers when no gift list is cached`() {
        signIn(RECEIPTS)
        assertTrue(fetch(QRCODES, MARIA).first)
        // Fetching the QR-code campaign leaves gifts null; choosePrize must still call its
        // handler.
        assertNull(FSPCampaignService.consumer!!.gifts)
        val chosen = await<FSPResponse<FSPPrizeItem>> { done -> FSPCampaignService.choosePrize("gift-camiseta", "slot-notas-1", "M", context, done) }
        assertEquals(FSPrizeStatus.CHOSEN, chosen.data!!.status)
    }

    @Test
    fun `paid gifts order is reported by the check`() {
        signIn(RECEIPTS)
        await<FSPResponse<FSPPrizeItem>> { done -> FSPCampaignService.choosePrize("gift-caneca", "slot-notas-1", null, context, done) }
        val order = await<FSPPaymentParameters?> { done -> FSPCampaignService.getPaymentParameters(context, true, done) }!!
        assertNull(order.errorMessage)
        // The payment page's button, as the web view would press it
        val page = URL(order.paymentUrl).openConnection() as HttpURLConnection
        page.requestMethod = "POST"
        page.doOutput = true
        page.outputStream.close()
        assertTrue(page.responseCode == 200 && page.url.path.contains(order.paymentReceivedPath))

        FSPCampaignService.sentCheckPaymentTrigger(context)
        // The check runs asynchronously, so the test polls the server's first gift item until its
        // status turns WAITING.
        waitUntil { server.consumer(RECEIPTS, MARIA)!!["gifts"].asJsonObject["items"].asJsonArray[0].asJsonObject["status"].asString == "WAITING" }
    }
}
