/*
 * Starts the older FSPMainActivity directly through FSPMainActivity.init and checks that it loads
 * the stub's QR-code campaign and Maria's cards. This class does not extend StubServiceTest, so
 * the test does the same setup itself.
 */
package br.com.selvenex.smartpromo.view.main

import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The older home (started directly, nothing routes to it) shows the campaign and the consumer's cards. */
@RunWith(RobolectricTestRunner::class)
class FSPMainActivityTest {

    @Test
    fun `the older home opens with the stub's campaign and the consumer's cards`() {
        val stub = StubServer.shared
        stub.reset()
        // Resetting the stub, setting its keys and clearing both services' cached state puts the
        // test on the seeded data, whatever ran before it.
        FSPWebService.setupAccessKeyAndSecretKey(stub.accessKey, stub.secretKey)
        FSPCampaignService.clear()
        FSPOptInService.clear()
        // The consumer is given by CPF only, so the name Maria shown later must come from the
        // stub.
        val data = FSPData("promo-raspadinha-qrcode1", FSPConsumer(cpf = "52998224725"))
        val intent = FSPMainActivity.init(RuntimeEnvironment.getApplication(), data)
        val main = Robolectric.buildActivity(FSPMainActivity::class.java, intent).setup().get()

        // The card title appears only after the campaign and the consumer have loaded, so the test
        // waits for it.
        waitFor("the consumer's cards") { find(main, "Minhas raspadinhas") != null }
        assertNotNull(find(main, "Cada tampinha tem um QR Code"))
        assertNotNull(find(main, "Maria"))
    }
}
