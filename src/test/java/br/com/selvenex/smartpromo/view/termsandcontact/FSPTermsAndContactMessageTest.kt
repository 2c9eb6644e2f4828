/*
 * Opens the terms and contact sheet from home in the NOTAS campaign and compares it with the
 * loaded campaign. Every contact and every rules link label must appear, and tapping the first
 * label must start a view intent on its URL.
 */
package br.com.selvenex.smartpromo.view.termsandcontact

import android.content.Intent
import android.view.View
import android.widget.TextView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.main.HomeDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FSPTermsAndContactMessageTest {

    @Test
    fun termsAndContactShowTheContactsAndOpenTheRules() {
        val home = HomeDriver.go(HomeDriver.NOTAS).get()
        home.findViewById<View>(R.id.fsp_btn_terms_and_contact).performClick()
        HomeDriver.settle()
        val campaign = FSPCampaignService.campaign!!
        val texts = HomeDriver.dialogTexts(home)
        // listOfNotNull drops the contacts the campaign lacks, so only the ones given must be
        // shown.
        assertTrue(texts.containsAll(listOfNotNull(campaign.contact!!.phone, campaign.contact!!.email, campaign.contact!!.whatsApp)))
        assertTrue(texts.containsAll(campaign.rulesLinks!!.map { it.label }))

        val sheet = HomeDriver.messenger(home)!!.dialog!!.window!!.decorView
        // The label is matched by exact text inside the sheet's window, not among the activity's
        // views.
        HomeDriver.find(sheet, TextView::class.java).first { it.text == campaign.rulesLinks!!.first().label }.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(campaign.rulesLinks!!.first().url, opened.dataString)
    }
}
