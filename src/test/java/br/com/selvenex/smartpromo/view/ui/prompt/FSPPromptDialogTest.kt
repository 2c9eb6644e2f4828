package br.com.selvenex.smartpromo.view.ui.prompt

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.view.main.HomeDriver
import com.airbnb.lottie.LottieAnimationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The generic error prompt, shown by a host screen through FSPPromptCoordinator. */
@RunWith(RobolectricTestRunner::class)
class FSPPromptDialogTest {

    /** A plain host screen with the library's theme. */
    private fun host(): FragmentActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.FSPTheme)
        return controller.setup().get()
    }

    private fun sheet(activity: FragmentActivity): FSPPromptDialog =
        activity.supportFragmentManager.fragments.filterIsInstance<FSPPromptDialog>().single()

    private fun button(sheet: View, text: String): Button =
        HomeDriver.find(sheet, Button::class.java).single { it.text.toString() == text }

    @Test
    fun `the error prompt shows its texts and lottie, and try again calls back with retry`() {
        val config = FSPConfig.globalConfig
        FSPConfig.globalConfig = FSPConfig(0, 0, FSPMessage(), FSPMessage(), FSPMessage(), null, "", false, FSPMessage(), FSPMessage(), null)
        try {
            val activity = host()
            var tapped: String? = null
            FSPPromptCoordinator(activity).presentItem(FSPPromptItem.error(activity) { tapped = it })
            HomeDriver.settle()

            val sheet = sheet(activity).dialog!!.window!!.decorView
            val texts = listOf(R.string.fsp_error_generic_title, R.string.fsp_error_generic, R.string.fsp_action_try_again)
                .map { activity.getString(it) }
            assertEquals(texts, HomeDriver.texts(sheet))
            assertEquals(1, HomeDriver.find(sheet, LottieAnimationView::class.java).size)

            button(sheet, activity.getString(R.string.fsp_action_try_again)).performClick()
            assertEquals("retry", tapped)
            assertTrue(sheet(activity).dialog!!.isShowing)
        } finally {
            FSPConfig.globalConfig = config
        }
    }

    @Test
    fun `the error prompt without a callback closes from its button`() {
        val activity = host()
        var dismissed = false
        FSPPromptCoordinator(activity, onDismiss = { dismissed = true }).presentItem(FSPPromptItem.error(activity))
        HomeDriver.settle()
        val prompt = sheet(activity)
        val dialog = prompt.dialog!!

        button(dialog.window!!.decorView, activity.getString(R.string.fsp_error_generic_action)).performClick()
        HomeDriver.settle()
        assertFalse(dialog.isShowing)
        assertFalse(prompt.isAdded)
        assertTrue(dismissed)
    }
}
