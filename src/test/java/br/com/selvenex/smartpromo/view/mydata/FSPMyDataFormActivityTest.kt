/*
 * Starts the "my data" form directly, with a consumer already stored in preferences, and checks
 * that its fields show that consumer. It then types a zip code and waits for the stub's address
 * lookup to fill the street and city. Fields are found by their hint text, not by ID, through a
 * recursive walk of the window's view tree.
 */
package br.com.selvenex.smartpromo.view.mydata

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.util.FSPPreferencesService
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The older "my data" form (started directly) shows the stored consumer and fills the address from the zip code. */
@RunWith(RobolectricTestRunner::class)
class FSPMyDataFormActivityTest {

    /**
     * Throws if no TextInputLayout in the window has this string resource as its exact hint.
     */
    private fun Activity.field(label: Int): TextInputLayout = field(window.decorView, getString(label))!!

    /**
     * A depth-first search. A matching TextInputLayout returns itself, a group tries its children
     * in order and returns the first hit, and any other view gives null. The hint must equal the
     * label exactly.
     */
    private fun field(view: View, hint: String): TextInputLayout? = when {
        view is TextInputLayout && view.hint?.toString() == hint -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { field(view.getChildAt(it), hint) }
        else -> null
    }

    @Test
    fun `the form shows the stored consumer and the zip code lookup fills the address`() {
        val stub = StubServer.shared
        stub.reset()
        // Keys go straight to FSPWebService. Clearing FSPCampaignService drops any campaign or
        // consumer an earlier test cached in this process.
        FSPWebService.setupAccessKeyAndSecretKey(stub.accessKey, stub.secretKey)
        FSPCampaignService.clear()
        val context = RuntimeEnvironment.getApplication()
        // The consumer is stored as JSON written by the web service's own Gson, and the form reads
        // it back from there.
        FSPPreferencesService(context).setConsumer(FSPWebService.gson.toJson(FSPConsumer(cpf = "52998224725", name = "Maria da Silva")))
        val form = Robolectric.buildActivity(FSPMyDataFormActivity::class.java, FSPMyDataFormActivity.init(context)).setup().get()
        // The stored CPF is digits only, and the field shows it masked: 52998224725 becomes
        // 529.982.247-25.
        assertEquals("529.982.247-25", form.field(R.string.fsp_label_tax_id).editText!!.text.toString())
        assertEquals("Maria da Silva", form.field(R.string.fsp_opt_in_field_name).editText!!.text.toString())

        form.field(R.string.fsp_opt_in_field_zip_code).editText!!.setText("01310-100")
        // The lookup is asynchronous, so the street is polled until the stub's answer for
        // 01310-100 arrives. That same answer fills the city.
        waitFor("the address of the zip code") {
            form.field(R.string.fsp_opt_in_field_street).editText!!.text.toString() == "Avenida Paulista"
        }
        assertEquals("São Paulo", form.field(R.string.fsp_opt_in_field_city).editText!!.text.toString())
    }
}
