package br.com.selvenex.smartpromo.view.survey

import android.widget.RadioButton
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
        val hasCard = { HomeDriver.server.consumer(PERFIL, MARIA)!!.getAsJsonArray("infos").any { it.asJsonObject.get("id")?.asString == survey.id } }
        assertTrue(hasCard())
        HomeDriver.waitFor { HomeDriver.messenger(home) != null }
        HomeDriver.tapPrimary(home)
        // The first option shows checked, and is sent as it shows.
        assertTrue(HomeDriver.find(HomeDriver.messenger(home)!!.dialog!!.window!!.decorView, RadioButton::class.java).first().isChecked)
        HomeDriver.tapPrimary(home)
        // The stub takes the answered survey's card off the consumer's home.
        HomeDriver.waitFor { !hasCard() }
        val sent = HomeDriver.server.consumer(PERFIL, MARIA)!!.getAsJsonObject("surveys").getAsJsonObject(survey.id)
        assertEquals("[\"Sim\"]", sent.getAsJsonArray("pages")[1].asJsonObject.getAsJsonArray("sections")[0].asJsonObject
            .getAsJsonArray("questions")[0].asJsonObject["answer"].toString())
    }
}
