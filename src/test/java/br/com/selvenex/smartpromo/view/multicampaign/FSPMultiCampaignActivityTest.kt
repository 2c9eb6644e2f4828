/*
 * Drives the multi-campaign wallet against the shared stub server under Robolectric. A plain host
 * activity calls goMulti with the stub's keys, and the wallet that goMulti starts is taken from
 * that host. A reset before each test gives every test the same seeded campaigns and favourites.
 * The tests check the list order and search, which screen a tapped campaign opens and with which
 * campaign ID, and that an unreachable API shows the error container rather than the empty one.
 */
package br.com.selvenex.smartpromo.view.multicampaign

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.SmartPromo
import br.com.selvenex.smartpromo.currentColor
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.util.FSPPreferencesService
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.idle
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.next
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.tap
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import br.com.selvenex.smartpromo.view.main.FSPHomeActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** goMulti (H8, J18): the wallet of the stub's campaigns, as the host app opens it. */
@RunWith(RobolectricTestRunner::class)
class FSPMultiCampaignActivityTest {
    /**
     * StubServer.shared is one instance for the whole test process, so state one test leaves on it
     * is seen by the next unless it is reset.
     */
    private val stub = StubServer.shared

    /**
     * Runs before every test, so row counts and favourites start from the stub's seed and not from
     * what an earlier test changed.
     */
    @Before
    fun seed() = stub.reset()

    private fun openWallet(): FSPMultiCampaignActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The stub's access and secret keys are set in the same chain that opens the wallet, so
        // the wallet's requests carry the stub's own keys.
        SmartPromo().setupAccessKeyAndSecretKey(stub.accessKey, stub.secretKey)
            .goMulti("Carteira", "Minhas promoções", "Escolha uma promoção", host)
        // next(host) returns the activity that goMulti started from the host, so it only works
        // after goMulti has run.
        return next(host)
    }

    /**
     * Gets the bound view holder at an adapter position. The !! throws if that row is not laid out
     * yet, so callers first wait for the row count.
     */
    private fun row(wallet: Activity, position: Int): View =
        wallet.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun `the wallet lists the stub's campaigns with the favourite first, and search narrows it`() {
        // The favourite is stored before the wallet opens, so it is read when the list loads. The
        // test then expects the row titled Abasteceu, Ganhou at position 0.
        FSPPreferencesService(RuntimeEnvironment.getApplication()).putInFavoriteList("promo-encerrada-vencedor", mutableSetOf())
        val wallet = openWallet()
        // The list loads asynchronously. Four rows is the stub's full campaign list for this
        // wallet.
        waitFor("the campaigns") { rows(wallet) == 4 }
        assertNotNull(find(row(wallet, 0), "Abasteceu, Ganhou"))
        assertNotNull(find(row(wallet, 1), "Notas Premiadas"))

        wallet.findViewById<EditText>(R.id.fsp_search_input).setText("tampinha")
        // The search filters as the text changes. idle() lets the main looper apply the filter
        // before the rows are counted, and the one remaining row shows Refrescos Tropical.
        idle()
        assertEquals(1, rows(wallet))
        assertNotNull(find(row(wallet, 0), "Refrescos Tropical"))
    }

    @Test
    fun `a tap opens that campaign's home, and a scan-only campaign opens the capture screen`() {
        val wallet = openWallet()
        waitFor("the campaigns") { rows(wallet) == 4 }

        // tap finds the view by its text. The intent it starts is read from the shadow, so the
        // next activity is never actually launched.
        tap(wallet, "Tampinha Premiada")
        val home = shadowOf(wallet).nextStartedActivity
        assertEquals(FSPHomeActivity::class.java.name, home.component?.className)
        // The campaign reaches the home screen as an FSPData extra under DATA. currentColor is a
        // global that the tap set to the campaign's colour, here #E53935.
        assertEquals("promo-raspadinha-qrcode1", home.getParcelableExtra<FSPData>("DATA")?.campaignID)
        assertEquals(Color.parseColor("#E53935"), currentColor)

        // A scan-only campaign skips the home screen and starts receipt capture, with its campaign
        // ID in the same DATA extra.
        tap(wallet, "Nota Saudável")
        val capture = shadowOf(wallet).nextStartedActivity
        assertEquals(FSPReceiptCaptureActivity::class.java.name, capture.component?.className)
        assertEquals("promo-scan-somente-notas", capture.getParcelableExtra<FSPData>("DATA")?.campaignID)
    }

    @Test
    fun `with the stub down the wallet shows the error view, not the empty one`() {
        // The API base URL comes from this system property. The old value is kept so that finally
        // can restore it for later tests.
        val api = System.getProperty("smartpromo.apiUrl")
        // ServerSocket(0) takes a free local port and use closes it at once. The URL then points
        // at a port where nothing listens, so every request fails to connect.
        System.setProperty("smartpromo.apiUrl", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/v2")
        try {
            val wallet = openWallet()
            // The test waits for the error container alone. idle() then drains the looper so the
            // generic error text is in place before it is looked up.
            waitFor("the error view") { wallet.findViewById<View>(R.id.fsp_container_error).isShown }
            idle()
            assertNotNull(find(wallet, wallet.getString(R.string.fsp_error_generic)))
            // The empty container must stay hidden, so a failed load does not look like a wallet
            // with no campaigns.
            assertFalse(wallet.findViewById<View>(R.id.fsp_container_empty).isShown)
        } finally {
            System.setProperty("smartpromo.apiUrl", api)
        }
    }
}
