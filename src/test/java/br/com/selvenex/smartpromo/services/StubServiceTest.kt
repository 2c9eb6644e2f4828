package br.com.selvenex.smartpromo.services

import android.content.Context
import android.os.Looper
import br.com.selvenex.smartpromo.stub.StubServer
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val RECEIPTS = "promo-notas-premiadas-01"
const val QRCODES = "promo-raspadinha-qrcode1"
const val ONLY_SCAN = "promo-scan-somente-notas"
const val FINISHED = "promo-encerrada-vencedor"
const val MARIA = "52998224725"
const val NEWCOMER = "12345678909"

/** Idles the main looper (Volley and Glide deliver there) until [done], for 15 s at most. */
fun waitUntil(what: String = "the condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        assertTrue("$what: nothing within 15 s", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * The services as the program calls them, against the local stand-in of the API (StubServer), its data put back
 * before each test. Volley and Glide deliver on the main looper, so waiting idles it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StubServiceTest {
    val server: StubServer = StubServer.shared
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtStub() {
        server.reset()
        FSPWebService.setupAccessKeyAndSecretKey(server.accessKey, server.secretKey)
        FSPCampaignService.clear()
        FSPOptInService.clear()
    }

    /** Starts a call and waits for the one value its handler gives. */
    fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val answers = CopyOnWriteArrayList<T>()
        call { answers.add(it) }
        waitUntil { answers.isNotEmpty() }
        return answers[0]
    }

    /** GET campaign/{id}: (success, auth required). */
    fun fetch(campaignID: String, cpf: String?, forceSignOut: Boolean = false): Pair<Boolean, Boolean> =
        await { done -> FSPCampaignService.fetchCampaign(campaignID, cpf, forceSignOut, context) { ok, auth -> done(ok to auth) } }

    /** Signs in as the program does after a code check: code sent, typed in, campaign fetched with it. */
    fun signIn(campaignID: String, cpf: String = MARIA) {
        FSPOptInService.setup(campaignID)
        assertTrue(await { done -> FSPOptInService.requestAuthToken(cpf, context, done) })
        FSPOptInService.saveAuthToken(server.lastCode(cpf)!!, context)
        assertTrue(fetch(campaignID, cpf) == (true to false))
    }
}
