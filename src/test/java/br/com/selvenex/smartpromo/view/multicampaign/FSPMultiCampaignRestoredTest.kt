/*
 * Builds the wallet activity straight from an intent, the way Android recreates it after its
 * process died, without going through goMulti. The feature card with headnote, title and message
 * rides in the intent under EXTRA_INTENT. The test waits for the stub's four campaigns, then
 * expects a tap to start the campaign home.
 */
package br.com.selvenex.smartpromo.view.multicampaign

import android.content.Intent
import br.com.selvenex.smartpromo.SmartPromo
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.tap
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import br.com.selvenex.smartpromo.view.main.FSPHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A class of its own, so goMulti never ran in this process: the wallet as Android restores it after its process died. */
@RunWith(RobolectricTestRunner::class)
class FSPMultiCampaignRestoredTest {

    @Test
    fun `a restored wallet opens the tapped campaign`() {
        // The stub is reset and the keys are set here by hand, because none of goMulti's own setup
        // runs in this process.
        val stub = StubServer.shared.apply { reset() }
        SmartPromo().setupAccessKeyAndSecretKey(stub.accessKey, stub.secretKey)
        val intent = Intent(RuntimeEnvironment.getApplication(), FSPMultiCampaignActivity::class.java)
            .putExtra(Intent.EXTRA_INTENT, FSPFeatureCard(headnote = "Carteira", title = "Minhas promoções", message = "Escolha uma promoção"))
        // setup() runs the whole creation lifecycle, so the wallet starts loading from the
        // restored intent alone.
        val wallet = Robolectric.buildActivity(FSPMultiCampaignActivity::class.java, intent).setup().get()
        waitFor("the campaigns") { rows(wallet) == 4 }
        tap(wallet, "Tampinha Premiada")
        // The restored wallet still has what it needs to start the home screen for the tapped
        // campaign.
        assertEquals(FSPHomeActivity::class.java.name, shadowOf(wallet).nextStartedActivity.component?.className)
    }
}
