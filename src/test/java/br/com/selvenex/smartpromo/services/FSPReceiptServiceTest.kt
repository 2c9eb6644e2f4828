/*
 * Exercises FSPReceiptService against the stub API: parsing keys from short QR text, full QR
 * payloads, CF-e SAT payloads and typed keys, then consulting the tax data, sending a receipt and
 * uploading a photo. Parsing needs no network. The other calls go through StubServiceTest.await,
 * which idles the main looper until the service's callback fires. What actually arrived is read
 * back from the consumer's receipts as the stub server holds them.
 */
package br.com.selvenex.smartpromo.services

import android.graphics.Bitmap
import android.net.Uri
import br.com.selvenex.smartpromo.models.FSPStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FSPReceiptServiceTest : StubServiceTest() {
    private val service = FSPReceiptService()
    private val nfce = "35261144555666000172650010000678901876543211"
    private val cfe = "35261144555666000172599001234560043216543217"
    private val stores = listOf(FSPStore("Bom Preço Paulista", "44555666000172"))

    @Test
    fun `receipt keys are parsed from QR codes and typed keys, and checked by mod 11`() {
        // The short QR form carries the key and a few fields. The CNPJ, number and year-month
        // expected here come from the key itself, and the store name expected is the one that
        // stores pairs with that CNPJ.
        val qr = service.extractInfoFromReceiptWithStoreName("https://nfce.example/qrcode?p=$nfce|2|1|1|AB12", stores, true)!!
        assertEquals(listOf(nfce, "44555666000172", "Bom Preço Paulista", "67890", "2026-11"),
            listOf(qr.accessKey, qr.storeCnpj, qr.storeName, qr.number, qr.date))
        // Such a QR keeps its URL but still counts as missing data, since its date is only year
        // and month.
        assertTrue(qr.url != null && qr.missingData())

        val full = service.extractInfoFromReceipt("p=$nfce|2|1|12|12345|AB12", true)!!
        // The fourth field, 12, is expected as the day added to the key's year-month, and 12345 as
        // an amount of 123.45.
        assertEquals("2026-11-12" to 123.45, full.date to full.amount)

        val sat = service.extractInfoFromReceipt("$cfe|20261115103000|45.90|12345678909|sig", true)!!
        // In a SAT payload, 20261115103000 is expected as 2026-11-15 10:30:00, 45.90 as the amount
        // and 12345678909 as the consumer. The number 4321 comes from the key.
        assertEquals(listOf("4321", "2026-11-15 10:30:00", 45.9, "12345678909"), listOf(sat.number, sat.date, sat.amount, sat.consumer))

        val typed = service.extractInfoFromReceiptWithStoreName(nfce, emptyList(), false)!!
        // A typed key has no QR text or URL, and with an empty store list the name falls back to
        // "estabelecimento comercial".
        assertEquals(listOf(null, null, "estabelecimento comercial"), listOf(typed.qrCode, typed.url, typed.storeName))

        // Changing only the last digit breaks the mod 11 check, so extraction returns null instead
        // of a receipt.
        assertNull(service.extractInfoFromReceipt(nfce.dropLast(1) + "2", false))
        assertFalse(service.isValidReceiptKey("4".repeat(44)))
        // A 44-digit run of one digit is refused, and so is a key one digit short.
        assertFalse(service.isValidReceiptKey(nfce.drop(1)))
    }

    @Test
    fun `a scanned receipt is completed by the tax data and joins the consumer's receipts`() {
        val qr = "${server.host}/nfce?p=$nfce|2|1|1|AB12"
        // consultReceipt asks the stub's tax data about this QR and must answer with the full
        // date, time and amount.
        val data = await { done -> service.consultReceipt(qr, context, done) }!!
        assertEquals("2026-11-12 09:15:42" to 123.45, data.date to data.amount)

        // The consulted date and amount are copied onto the parsed receipt before it is sent.
        val receipt = service.extractInfoFromReceipt(qr, true)!!.apply { date = data.date; amount = data.amount }
        assertTrue(await { done -> service.uploadReceipt(receipt, "Vendedor 7", MARIA, ONLY_SCAN, context, done) })
        val sent = server.consumer(ONLY_SCAN, MARIA)!!["receipts"].asJsonArray[0].asJsonObject
        // The stub keeps the sent receipt under nf_key, with status PROCESSING.
        assertEquals(nfce to "PROCESSING", sent["nf_key"].asString to sent["status"].asString)
    }

    @Test
    fun `a photo is uploaded, then sent by its file id`() {
        val file = File(context.cacheDir, "nota.jpg")
        // A 40 by 60 bitmap compressed to JPEG at quality 90 gives a real image file to upload.
        file.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val fileID = await { done -> service.uploadReceiptImage(Uri.fromFile(file), ONLY_SCAN, context, done) }
        assertNotNull(fileID)

        assertTrue(await { done -> service.uploadReceiptImageID(fileID!!, null, MARIA, ONLY_SCAN, context, done) })
        val sent = server.consumer(ONLY_SCAN, MARIA)!!["receipts"].asJsonArray[0].asJsonObject
        // The stub builds image_url from its host and the file ID that the first upload returned.
        assertEquals("${server.host}/img/upload/$fileID", sent["image_url"].asString)
    }
}
