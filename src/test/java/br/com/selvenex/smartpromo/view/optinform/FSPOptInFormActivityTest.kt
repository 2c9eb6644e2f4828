/*
 * Runs the opt-in form as it is reached from a campaign home. HomeDriver opens the home and enters
 * a CPF the stub does not know on the ID screen, and that screen then starts the form. The tests
 * check three things. A blank required field blocks Continue while the zip code still fills the
 * address. A filled form goes through the opt-in survey dialog and reaches the stub. A campaign
 * that asks only for the birthday sends no other personal fields.
 */
package br.com.selvenex.smartpromo.view.optinform

import android.view.View
import android.widget.EditText
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.main.HomeDriver
import br.com.selvenex.smartpromo.view.main.HomeDriver.NEW_CPF
import br.com.selvenex.smartpromo.view.main.HomeDriver.NOTAS
import br.com.selvenex.smartpromo.view.ui.custom.FSPSwitch
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FSPOptInFormActivityTest {

    /** Home, opt-in, a new CPF on the ID screen: the campaign's required fields lead to the form. */
    private fun openForm(campaignID: String = NOTAS): FSPOptInFormActivity {
        // identify returns the ID screen. The form only starts after that screen checks the new
        // CPF asynchronously.
        val id = HomeDriver.identify(HomeDriver.go(campaignID).get(), NEW_CPF)
        // peekNextStartedActivity looks at the started intent without consuming it, so next can
        // still take it.
        HomeDriver.waitFor { shadowOf(id).peekNextStartedActivity() != null }
        return HomeDriver.next(id, FSPOptInFormActivity::class.java)
    }

    /**
     * The hint is matched with startsWith because it can hold more text after the label. first
     * throws if no field matches.
     */
    private fun field(form: FSPOptInFormActivity, label: Int): TextInputLayout =
        HomeDriver.find(form.findViewById(R.id.fsp_content), TextInputLayout::class.java)
            .first { it.hint.toString().startsWith(form.getString(label)) }

    private fun type(form: FSPOptInFormActivity, label: Int, text: String) = field(form, label).editText!!.setText(text)

    @Test
    fun theFormRefusesAnEmptyRequiredFieldAndFillsTheAddressFromTheZipCode() {
        val form = openForm()
        type(form, R.string.fsp_opt_in_field_zip_code, "01310-100")
        HomeDriver.waitFor { field(form, R.string.fsp_opt_in_field_street).editText!!.text.isNotEmpty() }
        assertTrue(field(form, R.string.fsp_opt_in_field_city).editText!!.text.isNotEmpty())

        // With the name still blank, Continue must set an error on the name field and open no
        // messenger dialog, so the survey is never reached.
        form.findViewById<View>(R.id.fsp_btn_continue).performClick()
        HomeDriver.settle()
        assertNotNull(field(form, R.string.fsp_opt_in_field_name).error)
        assertNull(HomeDriver.messenger(form))
    }

    /** Continue, then the opt-in survey: intro, the page whose terms switch must be on, the send. */
    private fun sendThroughTheSurvey(form: FSPOptInFormActivity) {
        // Continue only opens the survey when every required field passes.
        form.findViewById<View>(R.id.fsp_btn_continue).performClick()

        // The opt-in survey: intro, then the page whose terms switch must be on, then the send.
        HomeDriver.waitFor { HomeDriver.messenger(form) != null }
        HomeDriver.tapPrimary(form)
        // The terms page holds one FSPSwitch, and single throws if there is none or more than one.
        // Turning it on is what lets the next primary tap go on.
        HomeDriver.find(HomeDriver.messenger(form)!!.dialog!!.window!!.decorView, FSPSwitch::class.java).single().performClick()
        HomeDriver.tapPrimary(form)
        // The last page's title is read from the cached campaign, so the wait below matches
        // whatever the stub serves.
        val outro = FSPCampaignService.campaign!!.optinSurvey()!!.pages!!.last().message.title!!
        HomeDriver.waitFor { HomeDriver.dialogTexts(form).contains(outro) }
        HomeDriver.tapPrimary(form)
        // The form finishes only after the final primary tap sends the opt-in.
        HomeDriver.waitFor { form.isFinishing }
    }

    @Test
    fun optInByCpfThroughTheFormAndTheSurvey() {
        val form = openForm()
        type(form, R.string.fsp_opt_in_field_name, "Joana Pereira")
        type(form, R.string.fsp_opt_in_field_email, "joana@example.com")
        type(form, R.string.fsp_opt_in_field_phone, "(11) 98765-4321")
        // The genre field takes the localized text for female, not a code.
        type(form, R.string.fsp_opt_in_field_genre, form.getString(R.string.fsp_consumer_genre_female))
        type(form, R.string.fsp_opt_in_field_bday, "10/05/1990")
        type(form, R.string.fsp_opt_in_field_zip_code, "01001-000")
        // The test waits for the zip code lookup to fill the street before it types the number and
        // sends.
        HomeDriver.waitFor { field(form, R.string.fsp_opt_in_field_street).editText!!.text.isNotEmpty() }
        type(form, R.string.fsp_opt_in_field_number, "100")
        sendThroughTheSurvey(form)
        // The stub keeps what it received per campaign and CPF. The name must be the one typed,
        // and the service must now hold a consumer.
        assertEquals("Joana Pereira", HomeDriver.server.consumer(NOTAS, NEW_CPF)!!.get("name").asString)
        assertNotNull(FSPCampaignService.consumer)
    }

    /** A campaign that asks for the birthday alone: the fields it doesn't show are not made up (the state is the campaign's). */
    @Test
    fun fieldsTheCampaignDoesNotAskForAreNotFilledIn() {
        // A campaign whose form shows only the birthday field.
        val form = openForm("promo-so-nascimento-0001")
        type(form, R.string.fsp_opt_in_field_bday, "10/05/1990")
        sendThroughTheSurvey(form)
        val sent = HomeDriver.server.consumer("promo-so-nascimento-0001", NEW_CPF)!!
        // The keys that were not sent read as null through ?. on the JSON. The address holds only
        // the state SP.
        assertEquals(listOf(null, null, null, """{"state":"SP"}"""), listOf("name", "email", "genre", "address").map { sent.get(it)?.toString() })
    }
}
