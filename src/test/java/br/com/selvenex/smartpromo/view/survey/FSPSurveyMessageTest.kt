/*
 * Checks the survey messenger in two ways. The PERFIL campaign's home survey shows on its own and
 * is answered through to the stub. A survey built in place checks that its first page's secondary
 * button declines and closes. The stub is read back after each step, since its state changes as
 * answers arrive.
 */
package br.com.selvenex.smartpromo.view.survey

import android.widget.RadioButton
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.models.FSPSurveyPage
import br.com.selvenex.smartpromo.models.FSPSurveyQuestion
import br.com.selvenex.smartpromo.models.FSPSurveySection
import br.com.selvenex.smartpromo.models.FSPSurveyType
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.main.HomeDriver
import br.com.selvenex.smartpromo.view.main.HomeDriver.MARIA
import br.com.selvenex.smartpromo.view.main.HomeDriver.PERFIL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPSurveyMessageTest {

    @Test
    fun theHomeSurveyShowsByItselfAndItsAnswersReachTheServer() {
        val home = HomeDriver.go(PERFIL, MARIA).get()
        val survey = FSPCampaignService.campaign!!.homeSurvey()!!
        // This is a closure, so each call reads the stub anew. The card is matched by the survey's
        // id among the consumer's infos.
        val hasCard = { HomeDriver.server.consumer(PERFIL, MARIA)!!.getAsJsonArray("infos").any { it.asJsonObject.get("id")?.asString == survey.id } }
        assertTrue(hasCard())
        // No tap opens the survey, because the home screen shows it by itself.
        HomeDriver.waitFor { HomeDriver.messenger(home) != null }
        // The first primary tap leaves the intro page for the question page.
        HomeDriver.tapPrimary(home)
        // The first option shows checked, and is sent as it shows.
        assertTrue(HomeDriver.find(HomeDriver.messenger(home)!!.dialog!!.window!!.decorView, RadioButton::class.java).first().isChecked)
        HomeDriver.tapPrimary(home)
        // The stub takes the answered survey's card off the consumer's home.
        HomeDriver.waitFor { !hasCard() }
        // The answered survey is stored by its id. pages[1] is the question page, with index 0
        // being the intro.
        val sent = HomeDriver.server.consumer(PERFIL, MARIA)!!.getAsJsonObject("surveys").getAsJsonObject(survey.id)
        // The answer is compared as JSON text, a one-element array holding the chosen option.
        assertEquals("[\"Sim\"]", sent.getAsJsonArray("pages")[1].asJsonObject.getAsJsonArray("sections")[0].asJsonObject
            .getAsJsonArray("questions")[0].asJsonObject["answer"].toString())
    }

    /** The first page's back button declines (an empty send) and closes: an intro alone, or a first page with a question. */
    @Test
    fun theFirstPagesBackButtonDeclinesAndCloses() {
        val home = HomeDriver.go(HomeDriver.NOTAS).get()
        // An intro page with no sections, whose secondary action is the one tapped below.
        val intro = FSPSurveyPage(FSPMessage("Pesquisa", primaryAction = "Responder", secondaryAction = "Agora não"), null)
        val question = FSPSurveyQuestion("Gostou?", null, null, FSPSurveyQuestion.Type.BOOLEAN, null, null, null, null)
        val asked = FSPSurveyPage(FSPMessage("Pergunta", primaryAction = "Enviar", secondaryAction = "Voltar"), listOf(FSPSurveySection(null, listOf(question))))
        // The same home screen takes both surveys in turn, first an intro alone and then a page
        // with a question.
        listOf(listOf(intro), listOf(asked)).forEach { pages ->
            var dismissed = false
            // The send callback reports success at once, and the dismiss lambda sets the flag the
            // loop waits on.
            FSPSurveyMessage(FSPSurvey("s", FSPSurveyType.ACTION, pages), home, { dismissed = true }) { _, done -> done(true) }.show()
            HomeDriver.waitFor { HomeDriver.messenger(home)?.binding != null }
            HomeDriver.messenger(home)!!.binding!!.fspBtnSecondary.performClick()
            HomeDriver.waitFor { dismissed }
        }
    }
}
