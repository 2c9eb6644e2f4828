/*
 * Stands in for the two remote services the SDK's services call and that can't be reached here:
 * the promotion API v2 (FSPWebService.smartPromoURL, https://api[-hlg].example/api/v2) and the ViaCEP
 * zip-code lookup (FSPZipCodeService, https://viacep.com.br/ws/{zip}/json). One small server on the
 * JDK's HTTP server, on a free port of 127.0.0.1. Its data (campaigns, consumers, opt-ins, sign-in
 * codes, receipts, gifts, payments, instant prizes, addresses) come from
 * stubs/resources/smartpromo-stub-seed.json and are changed by each request. It also serves the images,
 * the payment page and the plain pages the data link to.
 *
 *   val server = StubServer.start().pointSdkHere()   // or StubServer.shared (see there)
 *   SmartPromo().setupAccessKeyAndSecretKey(server.accessKey, server.secretKey)
 */
package br.com.selvenex.smartpromo.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class StubServer private constructor(private val http: HttpServer) {
    val host = "http://127.0.0.1:${http.address.port}"
    /** The value of the system property smartpromo.apiUrl. */
    val baseUrl = "$host/api/v2"
    /** The value of the system property smartpromo.zipCodeUrl. */
    val zipCodeUrl = "$host/ws"

    private val seedText = javaClass.getResource("/smartpromo-stub-seed.json")!!.readText().replace("{{host}}", host)
    private lateinit var seed: JsonObject
    val accessKey: String get() = seed.str("access_key")!!
    val secretKey: String get() = seed.str("secret_key")!!

    private class Order(val consumer: String, val amount: Double, var paid: Boolean = false, var applied: Boolean = false)
    private class Fail(val status: Int, val title: String, val body: String?) : Exception(title)
    private class Reply(val status: Int, val bytes: ByteArray, val type: String, val location: String? = null)

    private val gson = Gson()
    private val random = SecureRandom()
    private val tokens = mutableSetOf<String>()
    private val consumers = mutableMapOf<String, JsonObject>()      // "campaignID/cpf digits"
    private val optInTokens = mutableMapOf<String, String>()        // "campaignID/cpf" -> token given by the opt-in
    private val codes = mutableMapOf<String, String>()              // cpf -> last sign-in code sent
    private val uploads = mutableMapOf<String, ByteArray>()         // file_id -> JPEG
    private val orders = mutableMapOf<String, Order>()
    private val usedQrCodes = mutableSetOf<String>()

    /** How many tokens /auth gave out. */
    var authCount = 0
        private set

    init {
        reset()
    }

    /** Puts the data back as the seed has them (tokens stay valid). */
    @Synchronized
    fun reset() {
        seed = JsonParser.parseString(seedText).asJsonObject
        listOf(consumers, optInTokens, codes, uploads, orders).forEach { it.clear() }
        usedQrCodes.clear()
        campaigns().entrySet().forEach { (id, campaign) ->
            campaign.asJsonObject.arr("consumers").forEach {
                consumers["$id/${it.asJsonObject.str("cpf")}"] = newConsumer(campaign.asJsonObject, it.asJsonObject)
            }
        }
    }

    /** Points the SDK at this server (system properties read by FSPWebService and FSPZipCodeService). */
    fun pointSdkHere(): StubServer = apply {
        System.setProperty("smartpromo.apiUrl", baseUrl)
        System.setProperty("smartpromo.zipCodeUrl", zipCodeUrl)
    }

    fun stop() = http.stop(0)

    /** Every token given out so far becomes unknown (answered with 401). */
    @Synchronized
    fun revokeTokens() = tokens.clear()

    /** The last sign-in code sent to this CPF (also printed to standard output). */
    @Synchronized
    fun lastCode(consumerID: String): String? = codes[consumerID.filter(Char::isDigit)]

    /** A copy of a consumer as the API would send it, or null. */
    @Synchronized
    fun consumer(campaignID: String, cpf: String): JsonObject? = consumers["$campaignID/${cpf.filter(Char::isDigit)}"]?.deepCopy()

    /** A new instant-prize QR code of a campaign, as printed on a bottle cap: encrypted with the campaign id. */
    fun prizeQrCode(campaignID: String): String = encrypt("SMARTPROMO-${UUID.randomUUID()}", campaignID)

    private val routes: List<Pair<Regex, (Call) -> Reply>> = listOf(
        Regex("POST /api/v2/auth") to ::auth,
        Regex("GET /api/v2/campaign/all") to { _ -> json(JsonArray().apply { campaigns().entrySet().forEach { (id, c) -> c.asJsonObject.obj("item")?.let { add(it.deepCopy().apply { addProperty("id", id) }) } } }) },
        Regex("GET /api/v2/campaign/([^/]+)") to ::campaign,
        Regex("POST /api/v2/campaign/([^/]+)/optin") to ::optIn,
        Regex("POST /api/v2/consumer/([^/]+)/token") to ::sendCode,
        Regex("POST /api/v2/campaign/([^/]+)/consumer/survey") to ::survey,
        Regex("POST /api/v2/campaign/([^/]+)/instant_prize") to ::instantPrize,
        Regex("POST /api/v2/campaign/([^/]+)/gifts_order") to ::giftsOrder,
        Regex("POST /api/v2/campaign/([^/]+)/check_gifts_order") to ::checkGiftsOrder,
        Regex("(POST|DELETE) /api/v2/gifts/consumer/([^/]+)") to ::chooseGift,
        Regex("POST /api/v2/receipt/data") to { c -> json(receiptOfKey(c.body.str("url").orEmpty()) ?: throw Fail(404, "Nota não encontrada", "A Sefaz ainda não tem os dados desta nota.")) },
        Regex("POST /api/v2/campaign/([^/]+)/receipt/upload") to ::upload,
        Regex("POST /api/v2/campaign/([^/]+)/receipt") to ::sendReceipt,
        Regex("GET /ws/([^/]+)/json") to ::zipCode,
        Regex("GET /img/(.+)") to ::image,
        Regex("(GET|POST) /pay/([^/]+)(/done)?") to ::pay,
        Regex("GET /(nfce|page/.+)") to { c -> html("<h1>${c.arg[1]}</h1><pre>${c.ex.requestURI.query?.let { receiptOfKey(it) } ?: ""}</pre>") },
    )

    /** One request: its body, and the consumer it names in the consumerID header (CPF digits and token). */
    private inner class Call(val ex: HttpExchange, val arg: List<String>) {
        val bytes: ByteArray = ex.requestBody.readBytes()
        val body: JsonObject by lazy { if (bytes.isEmpty()) JsonObject() else JsonParser.parseString(String(bytes)).asJsonObject }
        private val header: String? = ex.requestHeaders.getFirst("consumerID")
        val cpf: String? = header?.substringBefore('|')?.let { enc ->
            if (enc.isEmpty()) "" else decrypt(enc, accessKey)?.filter(Char::isDigit) ?: throw Fail(400, "Identificação inválida", "consumerID")
        }
        /** After the "|": the opt-in token as given, or a sign-in code encrypted like the CPF. */
        val token: String? = header?.takeIf { '|' in it }?.substringAfter('|')?.let { decrypt(it, accessKey) ?: it }
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val key = "${ex.requestMethod} ${ex.requestURI.path}"
        val reply = try {
            val (regex, handler) = routes.firstOrNull { it.first.matches(key) } ?: throw Fail(404, "Não encontrado", key)
            if (key.contains(" /api/v2/") && !key.endsWith("/auth") &&
                ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") !in tokens) {
                throw Fail(401, "Não autorizado", "Token desconhecido")
            }
            handler(Call(ex, regex.matchEntire(key)!!.groupValues))
        } catch (fail: Fail) {
            json(JsonObject().apply { add("error_message", message(fail.title, fail.body)) }, fail.status)
        } catch (e: Exception) {
            e.printStackTrace()
            json(JsonObject().apply { add("error_message", message("Erro no servidor", e.toString())) }, 500)
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.responseHeaders.add("Cache-Control", "no-store")
        reply.location?.let { ex.responseHeaders.add("Location", it) }
        ex.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        ex.responseBody.use { it.write(reply.bytes) }
    }

    private fun auth(c: Call): Reply {
        if (c.body.str("access_key") != accessKey || c.body.str("secret_key") != secretKey) {
            throw Fail(401, "Acesso negado", "Chave de acesso ou chave secreta inválida")
        }
        authCount++
        return json(obj("token" to newId().also { tokens += it }))
    }

    /** The campaign, its config, and for the CPF of the header: the consumer, or auth_required, or error_message. */
    private fun campaign(c: Call): Reply {
        val id = c.arg[1]
        val stored = campaignOf(id)
        val campaign = stored.obj("campaign")!!.deepCopy().apply { addProperty("id", id) }
        campaign.arr("winners").forEach { it.asJsonObject.addProperty("is_current_consumer", it.asJsonObject.remove("cpf")?.asString == c.cpf) }
        val out = obj("campaign" to campaign, "config" to (stored.obj("config")?.entrySet()
            ?.fold(seed.obj("config")!!.deepCopy()) { config, (k, v) -> config.apply { add(k, v) } } ?: seed.obj("config")))
        val consumer = consumers["$id/${c.cpf}"]
        when {
            consumer != null && stored.has("auth_required") && !verified(id, c.cpf!!, c.token) -> out.add("auth_required", stored["auth_required"])
            consumer != null -> out.add("consumer", consumer)
            !c.cpf.isNullOrEmpty() && campaign.str("status") != "RUNNING" -> out.add("error_message", stored["closed_message"])
        }
        return json(out)
    }

    private fun optIn(c: Call): Reply {
        val id = c.arg[1]
        val stored = campaignOf(id)
        val cpf = c.cpf
        if (cpf?.length != 11) throw Fail(400, "CPF inválido", "Informe um CPF com 11 números.")
        if (stored.obj("campaign")!!.str("status") != "RUNNING") throw Fail(409, "Promoção encerrada", "Não é mais possível participar.")
        if ("$id/$cpf" in consumers) throw Fail(409, "CPF já cadastrado", "Entre com o código enviado ao seu celular.")
        stored.obj("campaign")!!.arr("consumer_required_fields").map { it.asString }.forEach { field ->
            val value = c.body[field]
            if (value == null || value.isJsonNull || value.isJsonPrimitive && value.asString.let { it.isBlank() || it == "null" }) {
                throw Fail(400, "Cadastro incompleto", "Preencha o campo $field.")
            }
        }
        checkAnswers(c.body.obj("optin_survey"))
        consumers["$id/$cpf"] = newConsumer(stored, c.body.apply { addProperty("cpf", cpf) })
        return json(obj("token" to newId().also { optInTokens["$id/$cpf"] = it }))
    }

    /** The sign-in service: makes a code for a registered CPF and "sends" it to standard output. */
    private fun sendCode(c: Call): Reply {
        val id = c.arg[1]
        consumerOf(id, c)
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[c.cpf!!] = code
        println("StubServer: sign-in code for CPF ${c.cpf} (campaign $id): $code")
        return json(JsonObject())
    }

    /** Checks the required answers and keeps them under the consumer's "surveys"; an answered survey's card leaves the consumer's home. */
    private fun survey(c: Call): Reply {
        val id = c.arg[1]
        val consumer = consumerOf(id, c)
        val surveyID = c.body.str("id")
        campaignOf(id).obj("campaign")!!.arr("surveys").firstOrNull { it.asJsonObject.str("id") == surveyID }
            ?: throw Fail(404, "Pesquisa não encontrada", surveyID)
        checkAnswers(c.body)
        consumer.add("surveys", (consumer.obj("surveys") ?: JsonObject()).apply { add(surveyID, c.body) })
        consumer.arr("infos").asList().removeIf { it.asJsonObject.str("type") == "SURVEY" && it.asJsonObject.str("id") == surveyID }
        return json(JsonObject())
    }

    /** A prize QR code (once each) or a pending chance buys one draw among the campaign's items. */
    private fun instantPrize(c: Call): Reply {
        val id = c.arg[1]
        val prizes = consumerOf(id, c).obj("instant_prizes") ?: throw Fail(404, "Sem prêmios instantâneos", null)
        val qrcode = c.body.str("qrcode").orEmpty()
        val pending = prizes["pending"]?.asInt ?: 0
        when {
            qrcode.isNotEmpty() && !qrcode.startsWith("SMARTPROMO") -> throw Fail(400, "QR Code inválido", "Este QR Code não vale prêmio.")
            qrcode.isNotEmpty() && !usedQrCodes.add(qrcode) -> throw Fail(409, "QR Code já usado", "Este QR Code já foi usado.")
            qrcode.isEmpty() && pending <= 0 -> throw Fail(400, "Sem chances", "Você não tem chances para jogar.")
            qrcode.isEmpty() -> prizes.addProperty("pending", pending - 1)
        }
        val draw = campaignOf(id).obj("instant_prize")!!.deepCopy()
        val item = draw.arr("items").let { it[random.nextInt(it.size())].asJsonObject }
        draw.addProperty("prize_id", item.str("id"))
        if (item["is_prize"].asBoolean) {
            prizes.arr("items").add(obj("id" to newId(), "headnote" to draw.str("title"), "title" to item.str("title"),
                "images" to listOf(item.str("image")), "status" to "DONE"))
        }
        return json(draw)
    }

    /** POST: the slot (item id) takes the chosen option (gift_id, group_id); DELETE: the slot goes back to CHOOSE. */
    private fun chooseGift(c: Call): Reply {
        val slotID = c.arg[2]
        val gifts = consumers.filterKeys { it.endsWith("/${c.cpf}") }.values.mapNotNull { it.obj("gifts") }
            .firstOrNull { gifts -> gifts.arr("items").any { it.asJsonObject.str("id") == slotID } }
            ?: throw Fail(404, "Brinde não encontrado", slotID)
        val items = gifts.arr("items")
        val index = items.indexOfFirst { it.asJsonObject.str("id") == slotID }
        val slot = items[index].asJsonObject
        val result = if (c.arg[1] == "POST") {
            if (slot.str("status") != "CHOOSE") throw Fail(409, "Brinde já escolhido", null)
            val option = gifts.arr("choose_items").map { it.asJsonObject }.firstOrNull { it.str("id") == c.body.str("gift_id") }
                ?: throw Fail(404, "Opção não encontrada", c.body.str("gift_id"))
            if (option.str("status") == "UNAVAILABLE") throw Fail(409, "Brinde indisponível", option.str("unavailable_message"))
            val group = option.obj("details")?.get("groups")?.asJsonArray?.let { groups ->
                groups.firstOrNull { it.asJsonObject.str("id") == c.body.str("group_id") } ?: throw Fail(400, "Escolha uma opção", option.obj("details")!!.str("choose_group_action"))
            }
            option.deepCopy().apply {
                addProperty("id", slotID)
                addProperty("status", "CHOSEN")
                group?.let { addProperty("detail", "${str("title")} ${it.asJsonObject.str("name")}") }
                add("slot", slot)
                obj("details")?.apply { remove("groups"); addProperty("removable", true); addProperty("primary_action", "Desfazer escolha") }
            }
        } else {
            if (slot.str("status") != "CHOSEN") throw Fail(409, "Não há escolha para desfazer", null)
            slot.remove("slot").asJsonObject
        }
        items.set(index, result)
        gifts.addProperty("pending", items.count { it.asJsonObject.str("status") == "CHOOSE" })
        return json(result)
    }

    /** An order for the chosen gifts with a price; paid on the stub's payment page. */
    private fun giftsOrder(c: Call): Reply {
        val id = c.arg[1]
        val amount = consumerOf(id, c).obj("gifts")?.arr("items")
            ?.filter { it.asJsonObject.str("status") == "CHOSEN" }?.sumOf { it.asJsonObject["price"]?.asDouble ?: 0.0 } ?: 0.0
        if (amount <= 0) return json(obj("error_message" to message("Nada a pagar", "Escolha um brinde antes de pagar.")))
        val order = newId()
        orders[order] = Order("$id/${c.cpf}", amount)
        return json(obj("payment_url" to "$host/pay/$order", "payment_received_path" to "/pay/$order/done",
            "payment_received_message" to campaignOf(id)["payment_received_message"]))
    }

    /** The payment page: its button (a form POST) pays the order and leads to the "received" page. */
    private fun pay(c: Call): Reply {
        val order = orders[c.arg[2]] ?: throw Fail(404, "Pedido não encontrado", c.arg[2])
        if (c.arg[1] == "POST" || c.arg[3].isNotEmpty()) order.paid = true
        return when {
            c.arg[1] == "POST" -> Reply(303, ByteArray(0), "text/html", "$host/pay/${c.arg[2]}/done")
            order.paid -> html("<h1>Pagamento recebido</h1>")
            else -> html("<h1>Frete dos brindes</h1><p>Total: R$ %.2f</p><form method=\"post\"><button>Pagar</button></form>".format(order.amount))
        }
    }

    /** Reports whether the consumer's last order was paid; once paid, its chosen gifts are on their way. */
    private fun checkGiftsOrder(c: Call): Reply {
        val id = c.arg[1]
        val gifts = consumerOf(id, c).obj("gifts")
        val order = orders.values.lastOrNull { it.consumer == "$id/${c.cpf}" }
        if (order != null && order.paid && !order.applied && gifts != null) {
            order.applied = true
            gifts.arr("items").map { it.asJsonObject }.filter { it.str("status") == "CHOSEN" }.forEach { it.addProperty("status", "WAITING") }
            gifts.addProperty("needs_payment", gifts.arr("items").any { it.asJsonObject.str("status") == "CHOOSE" })
        }
        return json(obj("paid" to (order?.paid == true)))
    }

    private fun upload(c: Call): Reply {
        campaignOf(c.arg[1])
        val boundary = c.ex.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
        val text = String(c.bytes, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"").coerceAtLeast(0)) + 4
        val end = text.indexOf("\r\n--$boundary", start)
        // As a multipart reader, parts after the closing boundary are not read.
        val close = text.indexOf("\r\n--$boundary--")
        if (boundary.isEmpty() || start < 4 || end < start + 2 || end > close || c.bytes[start] != 0xFF.toByte() || c.bytes[start + 1] != 0xD8.toByte()) {
            throw Fail(400, "Imagem inválida", "Envie uma foto em JPEG no campo file.")
        }
        return json(obj("file_id" to newId().also { uploads[it] = c.bytes.copyOfRange(start, end) }))
    }

    /** A receipt by its key (QR code or typed) or by an uploaded photo joins the consumer's receipts. */
    private fun sendReceipt(c: Call): Reply {
        val id = c.arg[1]
        val stored = campaignOf(id)
        val consumer = consumers["$id/${c.cpf}"]?.takeIf { !stored.has("auth_required") || verified(id, c.cpf!!, c.token) }
            ?: throw Fail(406, "Entre novamente", "Sua sessão expirou.")
        val receipt = JsonObject()
        val fileID = c.body.str("fileID")
        if (fileID != null) {
            if (fileID !in uploads) throw Fail(400, "Foto não encontrada", fileID)
            receipt.addProperty("image_url", "$host/img/upload/$fileID")
            receipt.addProperty("status", "ANALYZING")
            receipt.addProperty("status_message", "Foto em análise")
        } else {
            val key = c.body.str("key_nf").orEmpty()
            if (!isValidKey(key)) throw Fail(400, "Chave inválida", "A chave de acesso não confere.")
            val owner = consumers.filterKeys { it.startsWith("$id/") }.values.firstOrNull { other -> other.arr("receipts").any { it.asJsonObject.str("nf_key") == key } }
            if (owner === consumer) return json(JsonObject())
            if (owner != null) throw Fail(409, "Nota já cadastrada", "Esta nota foi enviada por outra pessoa.")
            val cnpj = key.substring(6, 20)
            receipt.addProperty("store_cnpj", cnpj)
            receipt.addProperty("store_name", stored.obj("campaign")!!.arr("stores").map { it.asJsonObject }.firstOrNull { it.str("cnpj") == cnpj }?.str("name") ?: "estabelecimento comercial")
            receipt.addProperty("number", (if (key.substring(20, 22) == "59") key.substring(31, 37) else key.substring(25, 34)).trimStart('0'))
            receipt.addProperty("date", c.body.str("date")?.takeIf { Regex("\\d{4}-\\d\\d-\\d\\d.*").matches(it) } ?: "20${key.substring(2, 4)}-${key.substring(4, 6)}")
            c.body["amount"]?.let { receipt.add("amount", it) }
            receipt.addProperty("qrcode", c.body.str("qrcode"))
            receipt.addProperty("url", c.body.str("url"))
            receipt.addProperty("nf_key", key)
            receipt.addProperty("status", "PROCESSING")
            receipt.addProperty("status_message", "Em processamento")
        }
        c.body.str("seller")?.let { receipt.addProperty("seller", it) }
        consumer.add("receipts", JsonArray().apply { add(receipt); addAll(consumer.arr("receipts")) })
        return json(JsonObject())
    }

    /** As ViaCEP: 400 for a malformed zip, {"erro": true} for an unknown one. */
    private fun zipCode(c: Call): Reply {
        val digits = c.arg[1].filter(Char::isDigit)
        if (digits.length != 8 || c.arg[1].any { !it.isDigit() && it != '-' }) throw Fail(400, "CEP inválido", c.arg[1])
        return json(seed.obj("zip_codes")!!.obj(digits) ?: obj("erro" to true))
    }

    /** An uploaded photo, or a plain image of one colour per name. */
    private fun image(c: Call): Reply {
        val name = c.arg[1]
        if (name.startsWith("upload/")) {
            return Reply(200, uploads[name.removePrefix("upload/")] ?: throw Fail(404, "Imagem não encontrada", name), "image/jpeg")
        }
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(name.hashCode() or 0x404040); fillRect(0, 0, 160, 90); dispose() }
        return Reply(200, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
    }

    private fun campaigns() = seed.obj("campaigns")!!
    private fun campaignOf(id: String) = campaigns().obj(id) ?: throw Fail(404, "Promoção não encontrada", id)
    private fun consumerOf(id: String, c: Call) = consumers["$id/${c.cpf}"] ?: throw Fail(404, "Participante não encontrado", "Faça seu cadastro na promoção.")
    private fun newConsumer(campaign: JsonObject, fields: JsonObject) =
        fields.entrySet().fold(campaign.obj("new_consumer")!!.deepCopy()) { consumer, (k, v) -> consumer.apply { add(k, v) } }
    private fun verified(id: String, cpf: String, token: String?) = token != null && (token == optInTokens["$id/$cpf"] || token == codes[cpf])

    /** The tax authority's record of a receipt, found by the key in a QR code URL ("p=KEY|..."). */
    private fun receiptOfKey(url: String): JsonObject? {
        val key = url.substringAfter("p=").substringBefore("|").filter(Char::isDigit)
        return seed.obj("nfce")!!.obj(key)?.deepCopy()?.apply { addProperty("nf_key", key) }
    }

    /** Every required answer must be given (case aside). */
    private fun checkAnswers(survey: JsonObject?) {
        survey?.arr("pages")?.flatMap { it.asJsonObject.arr("sections") }?.flatMap { it.asJsonObject.arr("questions") }?.forEach { q ->
            val question = q.asJsonObject
            val required = question["required_answer"] ?: return@forEach
            if (question["answer"]?.toString()?.lowercase() != required.toString().lowercase()) {
                throw Fail(400, "Resposta obrigatória", question.str("title"))
            }
        }
    }

    private fun newId() = UUID.randomUUID().toString().replace("-", "")
    private fun message(title: String, body: String?) = obj("title" to title, "body" to body)
    private fun obj(vararg entries: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*entries)).asJsonObject
    private fun json(element: JsonElement, status: Int = 200) = Reply(status, element.toString().toByteArray(), "application/json; charset=utf-8")
    private fun html(body: String) = Reply(200, "<html><meta charset=\"utf-8\"><body>$body</body></html>".toByteArray(), "text/html; charset=utf-8")

    companion object {
        private val instance: StubServer by lazy { start() }

        /**
         * One server per class loader, pointed at again on each use: each Robolectric sandbox (one per test
         * configuration) has its own, and the system properties are the JVM's.
         */
        val shared: StubServer get() = instance.pointSdkHere()

        /** A new server on a free port of 127.0.0.1. */
        fun start(): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            return StubServer(http).also { server -> http.createContext("/") { server.handle(it) }; http.start() }
        }

        /** The scheme of FSPCryptoUtil: a 16-character IV, then Base64 of AES/CBC/PKCS5 with the key's UTF-8 bytes. */
        fun decrypt(text: String, key: String): String? = try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(text.substring(0, 16).toByteArray()))
            String(cipher.doFinal(Base64.getMimeDecoder().decode(text.substring(16))))
        } catch (e: Exception) {
            null
        }

        fun encrypt(text: String, key: String): String {
            val iv = UUID.randomUUID().toString().replace("-", "").take(16)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
            return iv + Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
        }

        /** The receipt access key's mod-11 check digit (weights 2..9 from the right). */
        fun isValidKey(key: String): Boolean {
            if (key.length != 44 || !key.all(Char::isDigit) || key.all { it == key[0] }) return false
            val sum = key.dropLast(1).reversed().withIndex().sumOf { (i, d) -> (d - '0') * (i % 8 + 2) }
            return key.last() - '0' == (sum % 11).let { if (it < 2) 0 else 11 - it }
        }

        private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
        private fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
        private fun JsonObject.arr(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
    }
}
