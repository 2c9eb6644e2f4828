/*
 * Exercises FSPReceiptService directly, with no screen, against a one-store list whose CNPJ also
 * appears inside two of the keys used. Key validity is checked first. The other tests check the
 * fields each kind of QR text yields through extractInfoFromReceiptWithStoreName, which returns
 * null when the key inside the text fails its check digit.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.models.FSPStore
import br.com.selvenex.smartpromo.services.FSPReceiptService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules a scanned or typed receipt goes through before the confirm screen (FSPReceiptService). */
class ReceiptKeyRulesTest {
    private val service = FSPReceiptService()
    private val stores = listOf(FSPStore(name = "Bom Preço Centro", cnpj = "11222333000181"))

    @Test
    fun accessKeyNeeds44DigitsAndItsMod11CheckDigit() {
        assertTrue(service.isValidReceiptKey(NFCE_KEY))
        // NFCE_KEY ends in 1, so this puts 2 in its place and leaves a wrong check digit.
        assertFalse(service.isValidReceiptKey(NFCE_KEY.dropLast(1) + (NFCE_KEY.last() - '0' + 1) % 10))
        // Only 43 digits, so the key is refused by its length alone.
        assertFalse(service.isValidReceiptKey(NFCE_KEY.drop(1)))
        // One digit repeated passes the sum (0 → check digit 0) but is refused.
        assertFalse(service.isValidReceiptKey("0".repeat(44)))
        // A remainder of 0 or 1 gives check digit 0.
        val zeroDigit = (0..9).map { withCheckDigit(NFCE_KEY.take(42) + it) }.first { it.last() == '0' }
        assertTrue(service.isValidReceiptKey(zeroDigit))
        // The key inside the URL gets a final 0 where its check digit is 1, so extraction gives
        // null instead of a receipt.
        assertNull(service.extractInfoFromReceiptWithStoreName("https://sefaz.example/nfce?p=${NFCE_KEY.dropLast(1)}0|2|1|1|AB", stores, true))
    }

    @Test
    fun cfeQrCodeGivesStoreNumberDateTimeAmountAndConsumer() {
        // The key carries the store list's CNPJ, which is how storeName resolves below; its
        // "004321" comes back as "4321".
        val key = withCheckDigit("352611" + "11222333000181" + "59" + "000123456" + "004321" + "112233")
        // After the key come pipe-separated fields: 20261112091542 becomes "2026-11-12 09:15:42",
        // followed by the amount and the consumer's document.
        val receipt = service.extractInfoFromReceiptWithStoreName("$key|20261112091542|123.45|12345678909|c2lnbg==", stores, true)!!
        assertEquals("Bom Preço Centro", receipt.storeName)
        assertEquals("4321", receipt.number)
        assertEquals("2026-11-12 09:15:42", receipt.date)
        assertEquals(123.45, receipt.amount!!, 0.001)
        assertEquals("12345678909", receipt.consumer)
        assertFalse(receipt.missingData())
    }

    @Test
    fun nfeQrCodeGivesNumberDayAndAmountInCentsOrOnlyTheMonthToConsult() {
        // NFCE_KEY_2 also holds the listed CNPJ. Its later fields give day 20 and 4890 cents,
        // which is read as 48.9.
        val full = service.extractInfoFromReceiptWithStoreName("https://sefaz.example/nfce?p=$NFCE_KEY_2|2|1|20|4890|6a7b|1", stores, true)!!
        assertEquals("Bom Preço Centro", full.storeName)
        assertEquals("12399", full.number)
        assertEquals("2026-11-20", full.date)
        assertEquals(48.9, full.amount!!, 0.001)

        // The usual NFC-e QR code has no day and no amount: the receipt keeps its URL to be consulted.
        val short = service.extractInfoFromReceiptWithStoreName("https://sefaz.example/nfce?p=$NFCE_KEY|2|1|1|AB12", stores, true)!!
        // NFCE_KEY's CNPJ is not in the list, so the name falls back to this fixed text, while
        // year and month still come from the key.
        assertEquals("estabelecimento comercial", short.storeName)
        assertEquals("2026-11", short.date)
        assertNull(short.amount)
        assertTrue(short.missingData())
        assertEquals("https://sefaz.example/nfce?p=$NFCE_KEY|2|1|1|AB12", short.url)
    }
}
