/*
 * Checks FSPWebService's shared behaviour through real service calls against the stub: token
 * renewal, forced sign-out, multipart bodies and the encrypted consumerID header. It also covers
 * zip-code lookup, masking and the CPF check. Every test starts from the stub's seeded data,
 * because StubServiceTest resets it and sets the keys before each test.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.requests.FSPFileDataPart
import br.com.selvenex.smartpromo.services.requests.FSPImageResponse
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.extensions.isCPF
import br.com.selvenex.smartpromo.util.extensions.mask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FSPWebServiceTest : StubServiceTest() {

    @Test
    fun `an unknown token is renewed once and the request repeated`() {
        val list = { await { done -> FSPCampaignService.getCampaigns(context) { ok, _ -> done(ok) } } }
        assertTrue(list())
        val auths = server.authCount
        server.revokeTokens()
        assertTrue(list())
        // After the stub revokes its tokens the same call still succeeds, with exactly one more
        // authentication. So the service renewed the token once and repeated the request.
        assertEquals(auths + 1, server.authCount)
    }

    @Test
    fun `a 406 answer signs the consumer out`() {
        val signOuts = mutableListOf<Boolean>()
        // observeForever collects every value that forceSignOutLiveData emits, without needing a
        // lifecycle owner.
        FSPWebService.forceSignOutLiveData.observeForever { signOuts.add(it) }
        // Maria is registered in RECEIPTS, but this device never proved it with a code
        val receipt = FSPReceipt(accessKey = "35261144555666000172650010000678901876543211")
        assertFalse(await { done -> FSPReceiptService().uploadReceipt(receipt, null, MARIA, RECEIPTS, context, done) })
        // The sign-out may arrive apart from the failed callback, so the test keeps idling until a
        // true has been emitted.
        waitUntil { true in signOuts }
    }

    @Test
    fun `a multipart body with two file parts reaches the API whole`() {
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2)
        // Two file parts, named thumb and file, go into one body. With fileUpload set, this map is
        // sent as the multipart body.
        val parts = mapOf("thumb" to FSPFileDataPart("a.jpg", jpeg, "image/jpeg"), "file" to FSPFileDataPart("b.jpg", jpeg, "image/jpeg"))
        val url = "${FSPWebService.smartPromoURL}/campaign/$ONLY_SCAN/receipt/upload"
        assertTrue(await { done -> FSPWebService.request<FSPImageResponse>(url, FSPWebService.RequestType.POST, body = parts, fileUpload = true, typeOfT = FSPImageResponse::class.java, context = context) { done(it.success) } })
    }

    @Test
    fun `zip code lookup fills the address, and an unknown zip clears it`() {
        val lookup = { zip: String -> await<FSPAddress?> { done -> FSPZipCodeService(context).getAddressByZipCode(zip, done) } }
        assertEquals(FSPAddress("01001-000", "Praça da Sé", null, null, "Sé", "São Paulo", "SP"), lookup("01001-000"))
        // An unknown zip yields an address with only the zip code set and every other field at its
        // default.
        assertEquals(FSPAddress("99999-999"), lookup("99999-999"))
    }

    @Test
    fun `the consumerID header is decrypted by the API with the access key`() {
        val header = FSPCryptoUtil.encrypt(MARIA, server.accessKey)!!
        // For an 11-digit CPF the header is 40 characters long, and the stub's own decrypt gives
        // the CPF back.
        assertEquals(40, header.length)
        assertEquals(MARIA, StubServer.decrypt(header, server.accessKey))
        // In the other direction, a prize QR code from the stub decrypts, with the campaign ID as
        // the key, to text starting with SMARTPROMO.
        assertTrue(FSPCryptoUtil.decrypt(server.prizeQrCode(QRCODES), QRCODES)!!.startsWith("SMARTPROMO"))
        // With "short key" as the key, encrypt gives null instead of a header.
        assertNull(FSPCryptoUtil.encrypt(MARIA, "short key"))
    }

    @Test
    fun `masking text already masked adds no separator after its last digit`() {
        // Text that already holds its separators stays as it is, with no dash added after the last
        // digit.
        assertEquals("123.456", "123.456".mask("###.###-##"))
    }

    @Test
    fun `CPF check`() {
        assertTrue("529.982.247-25".isCPF())
        assertTrue(NEWCOMER.isCPF())
        // Changing the last digit, repeating one digit eleven times or dropping a digit each makes
        // the check fail.
        assertFalse("52998224724".isCPF())
        assertFalse("11111111111".isCPF())
        assertFalse("5299822472".isCPF())
    }
}
