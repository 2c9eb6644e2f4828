/*
 * Opens the choose-prize screen directly with a slot ID. First it signs in at the stub through the
 * code flow and fetches the campaign, so the consumer's gifts are cached. The screen must list the
 * slot's three options, one of them marked Esgotado. A tap on Caneca must finish the screen with
 * result code 11 and set the cached slot to CHOSEN with that title.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.app.Activity
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.CAMPAIGN
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.CPF
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.tap
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older choose-prize screen (started directly) lists the gift options and chooses one for the slot. */
@RunWith(RobolectricTestRunner::class)
class FSPChoosePrizeActivityTest {

    @Test
    fun `the options of Maria's gift slot are listed and a tap chooses one`() {
        val stub = StubServer.shared
        stub.reset()
        // Keys go straight to the web service, and the cached campaign state is cleared before the
        // sign-in.
        FSPWebService.setupAccessKeyAndSecretKey(stub.accessKey, stub.secretKey)
        FSPCampaignService.clear()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setup picks the campaign before any sign-in call.
        FSPOptInService.setup(CAMPAIGN)
        var sent = false
        // requestAuthToken makes the stub send a code, and its callback flag is awaited.
        FSPOptInService.requestAuthToken(CPF, host) { sent = it }
        waitFor("the sign-in code") { sent }
        // saveAuthToken takes the code the stub recorded for that CPF, so it has to come after the
        // wait.
        FSPOptInService.saveAuthToken(stub.lastCode(CPF)!!, host)
        // The callback is ignored. The wait below instead polls the service's cached consumer
        // until its gifts are present.
        FSPCampaignService.fetchCampaign(CAMPAIGN, CPF, true, host) { _, _ -> }
        waitFor("Maria's gifts") { FSPCampaignService.consumer?.gifts != null }

        // init builds the intent from the screen's title and the slot whose options it lists.
        val intent = FSPChoosePrizeActivity.init(host, "Escolha seu brinde", "slot-notas-1")
        val screen = Robolectric.buildActivity(FSPChoosePrizeActivity::class.java, intent).setup().get()
        waitFor("the options") { rows(screen) == 3 && find(screen, "Caneca") != null }
        assertNotNull(find(screen, "Esgotado"))

        tap(screen, "Caneca")
        waitFor("the choice") { screen.isFinishing }
        // The screen finishes with result code 11.
        assertEquals(11, shadowOf(screen).resultCode)
        // single throws unless exactly one cached item has this slot ID. That item must now be
        // CHOSEN with the tapped option's title.
        val slot = FSPCampaignService.consumer!!.gifts!!.items.single { it.id == "slot-notas-1" }
        assertEquals(FSPrizeStatus.CHOSEN to "Caneca", slot.status to slot.title)
    }
}
