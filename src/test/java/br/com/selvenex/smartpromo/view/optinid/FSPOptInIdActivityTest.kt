/*
 * Checks the opt-in ID screen reached from a campaign home. A CPF that fails its check digits is
 * rejected on the spot. A new CPF in a campaign with no required fields joins through the survey
 * dialog without any form.
 */
package br.com.selvenex.smartpromo.view.optinid

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.main.HomeDriver
import br.com.selvenex.smartpromo.view.ui.custom.FSPSwitch
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FSPOptInIdActivityTest {

    @Test
    fun aWrongCpfIsRefusedOnTheIdScreen() {
        val home = HomeDriver.go(HomeDriver.NOTAS).get()
        // 123.456.789-00 fails the check digits.
        val id = HomeDriver.identify(home, "12345678900")
        // The error sits on the tax ID field, no activity starts and the screen stays open.
        assertNotNull(id.findViewById<TextInputLayout>(R.id.fsp_til_tax_id).error)
        assertNull(shadowOf(id).nextStartedActivity)
        assertFalse(id.isFinishing)
    }

    /** A campaign without required fields: the opt-in survey's intro, then its terms page, joins from the ID screen. */
    @Test
    fun aNewCpfJoinsThroughTheSurveysIntroAndTermsPage() {
        val id = HomeDriver.identify(HomeDriver.go(HomeDriver.PERFIL).get(), HomeDriver.NEW_CPF)
        // Here the survey dialog opens on the ID screen itself. The first primary tap passes the
        // intro, the switch accepts the terms and the second tap sends.
        HomeDriver.waitFor { HomeDriver.messenger(id) != null }
        HomeDriver.tapPrimary(id)
        HomeDriver.find(HomeDriver.messenger(id)!!.dialog!!.window!!.decorView, FSPSwitch::class.java).single().performClick()
        HomeDriver.tapPrimary(id)
        HomeDriver.waitFor { id.isFinishing }
        // The stub now holds a consumer for this campaign and CPF.
        assertNotNull(HomeDriver.server.consumer(HomeDriver.PERFIL, HomeDriver.NEW_CPF))
    }
}
