/*
 * Covers FSPOptInService's two ways in: a new CPF registered through optInConsumer, and a
 * registered CPF signed in with the code the server sent it. setup must name the campaign before
 * any fetch or token call, since the token is stored per campaign. After either path, a further
 * fetch or update must come back with auth no longer required and the consumer loaded.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPGenre
import br.com.selvenex.smartpromo.util.FSPPreferencesService
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FSPOptInServiceTest : StubServiceTest() {

    @Test
    fun `opt-in registers the consumer, whose token then signs it in`() {
        FSPOptInService.setup(RECEIPTS)
        // The CPF has no account yet, so the fetch succeeds without asking for a code and caches
        // no consumer.
        assertEquals(true to false, fetch(RECEIPTS, NEWCOMER))
        val survey = FSPCampaignService.campaign!!.optinSurvey()!!
        survey.pages!![1].sections!![0].questions!![1].answer = listOf("true")
        val consumer = FSPConsumer(name = "Ana Souza", email = "ana@example.com", phone = "(11) 91111-2222",
            genre = FSPGenre.FEMALE, bdate = Date(0), address = FSPAddress("01001-000", "Praça da Sé", "1", "null", "Sé", "São Paulo", "SP"))
        consumer.optinSurvey = survey

        assertTrue(await { done -> FSPOptInService.optInConsumer(consumer, NEWCOMER, context, done) })
        // The token is kept in preferences under the campaign ID, which is what lets the next
        // fetch load this consumer.
        assertNotNull(FSPPreferencesService(context).getAuthToken(RECEIPTS))
        assertEquals(true to false, fetch(RECEIPTS, NEWCOMER))
        assertEquals("Ana Souza", FSPCampaignService.consumer?.name)
        assertEquals(NEWCOMER, FSPOptInService.consumerID)
    }

    @Test
    fun `a registered CPF signs in with the code sent to it`() {
        FSPOptInService.setup(RECEIPTS)
        assertEquals(true to true, fetch(RECEIPTS, MARIA))
        assertTrue(await { done -> FSPOptInService.requestAuthToken(MARIA, context, done) })

        // Saves a code sure to be wrong: "000000", or "999999" if the server happened to send
        // "000000".
        FSPOptInService.saveAuthToken("000000".takeIf { it != server.lastCode(MARIA) } ?: "999999", context)
        // A wrong code leaves auth required (true to true), so the consumer stays signed out.
        assertEquals(true to true, await { done -> FSPCampaignService.update(context, false) { ok, auth -> done(ok to auth) } })

        FSPOptInService.saveAuthToken(server.lastCode(MARIA)!!, context)
        assertEquals(true to false, await { done -> FSPCampaignService.update(context, false) { ok, auth -> done(ok to auth) } })
        assertEquals("Maria da Silva", FSPCampaignService.consumer?.name)
        assertFalse(FSPCampaignService.consumer!!.receipts.isNullOrEmpty())
    }
}
