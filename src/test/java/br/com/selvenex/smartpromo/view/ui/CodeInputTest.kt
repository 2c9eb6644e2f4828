/*
 * Pastes the code the stub issued into the first code box of the opt-in auth screen. The test
 * expects the screen to finish, just as it does after the code is typed.
 */
package br.com.selvenex.smartpromo.view.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.main.HomeDriver
import br.com.selvenex.smartpromo.view.main.HomeDriver.MARIA
import br.com.selvenex.smartpromo.view.optinauth.FSPOptInAuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The code boxes of the opt-in auth screen. */
@RunWith(RobolectricTestRunner::class)
class CodeInputTest {

    @Test
    fun `a pasted code is sent like a typed one`() {
        val home = HomeDriver.go(HomeDriver.NOTAS, MARIA).get()
        home.findViewById<View>(R.id.fsp_btn_opt_in).performClick()
        val auth = HomeDriver.next(home, FSPOptInAuthActivity::class.java)
        // The code exists only after the request reaches the stub, so the paste waits for it.
        HomeDriver.waitFor { HomeDriver.server.lastCode(MARIA) != null }

        val clipboard = auth.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", HomeDriver.server.lastCode(MARIA)))
        HomeDriver.find(auth.findViewById(R.id.fsp_input_container), EditText::class.java).first()
            .onTextContextMenuItem(android.R.id.paste)
        // The screen finishing is taken as the sign that the pasted code was accepted.
        HomeDriver.waitFor { auth.isFinishing }
    }
}
