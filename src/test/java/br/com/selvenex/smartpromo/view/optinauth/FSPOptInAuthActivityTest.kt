package br.com.selvenex.smartpromo.view.optinauth

import android.view.View
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.main.HomeDriver
import br.com.selvenex.smartpromo.view.main.HomeDriver.MARIA
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPOptInAuthActivityTest {

    @Test
    fun optInWithTheCodeTheStubSent() {
        // A user on a touch screen (a box that loses focus passes it to no other box).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // Maria is registered in this campaign, which asks her for a code first.
        val controller = HomeDriver.go(HomeDriver.NOTAS, MARIA)
        val home = controller.get()
        assertFalse(home.findViewById<View>(R.id.fsp_cards_view).isShown)
        home.findViewById<View>(R.id.fsp_btn_opt_in).performClick()
        val auth = HomeDriver.next(home, FSPOptInAuthActivity::class.java)
        HomeDriver.waitFor { HomeDriver.server.lastCode(MARIA) != null }

        val boxes = HomeDriver.find(auth.findViewById(R.id.fsp_input_container), EditText::class.java)
        HomeDriver.server.lastCode(MARIA)!!.forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
        HomeDriver.waitFor { auth.isFinishing }
        HomeDriver.comeBack(controller)
        assertTrue(home.findViewById<View>(R.id.fsp_cards_view).isShown)
    }
}
