/*
 * Presents FSPPromptDialog through FSPPromptCoordinator on a bare themed host. Each test settles
 * with HomeDriver.settle after presenting or tapping, since the sheet is a fragment added later.
 * It then finds the sheet with sheet, which demands exactly one. Cases cover the error prompt's
 * texts and callbacks, presenting while the host is stopped, recreation of the host, and the
 * default answer of single-choice inputs.
 */
package br.com.selvenex.smartpromo.view.ui.prompt

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.shared.models.FSPPrompt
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

    /** A plain host screen with the library's theme (set again when the screen is recreated). */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so it also applies when the screen is
            // recreated.
            setTheme(R.style.FSPTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private fun host(): FragmentActivity = Robolectric.buildActivity(Host::class.java).setup().get()

    /**
     * single throws when no prompt is shown or more than one is, so a duplicate sheet fails the
     * test.
     */
    private fun sheet(activity: FragmentActivity): FSPPromptDialog =
        activity.supportFragmentManager.fragments.filterIsInstance<FSPPromptDialog>().single()

    private fun button(sheet: View, text: String): Button =
        HomeDriver.find(sheet, Button::class.java).single { it.text.toString() == text }

    @Test
    fun `the error prompt shows its texts and lottie, and try again calls back with retry`() {
        val config = FSPConfig.globalConfig
        // The global config is replaced by one with empty messages, and the finally puts the saved
        // one back so later tests are unaffected.
        FSPConfig.globalConfig = FSPConfig(0, 0, FSPMessage(), FSPMessage(), FSPMessage(), null, "", false, FSPMessage(), FSPMessage(), null)
        try {
            val activity = host()
            var tapped: String? = null
            FSPPromptCoordinator(activity).presentItem(FSPPromptItem.error(activity) { tapped = it })
            HomeDriver.settle()

            val sheet = sheet(activity).dialog!!.window!!.decorView
            val texts = listOf(R.string.fsp_error_generic_title, R.string.fsp_error_generic, R.string.fsp_action_try_again)
                .map { activity.getString(it) }
            // The texts must appear in this exact order: title, message, then the button.
            assertEquals(texts, HomeDriver.texts(sheet))
            assertEquals(1, HomeDriver.find(sheet, LottieAnimationView::class.java).size)

            button(sheet, activity.getString(R.string.fsp_action_try_again)).performClick()
            // The callback receives "retry", and the sheet is expected to stay open after the tap.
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
        // With no callback given, the button closes the prompt and onDismiss runs.
        FSPPromptCoordinator(activity, onDismiss = { dismissed = true }).presentItem(FSPPromptItem.error(activity))
        HomeDriver.settle()
        val prompt = sheet(activity)
        val dialog = prompt.dialog!!

        // The button text here is the generic action, not try again.
        button(dialog.window!!.decorView, activity.getString(R.string.fsp_error_generic_action)).performClick()
        HomeDriver.settle()
        assertFalse(dialog.isShowing)
        assertFalse(prompt.isAdded)
        assertTrue(dismissed)
    }

    @Test
    fun `a prompt presented while the host is stopped shows once the host is back`() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val coordinator = FSPPromptCoordinator(controller.get())
        // The first prompt is presented while the host is stopped.
        controller.pause().stop()
        coordinator.presentItem(FSPPromptItem.error(controller.get()))
        HomeDriver.settle()
        controller.start().resume()
        // A second present after resume must still leave a single sheet, and it must be showing.
        coordinator.presentItem(FSPPromptItem.error(controller.get()))
        HomeDriver.settle()
        assertTrue(sheet(controller.get()).dialog!!.isShowing)
    }

    @Test
    fun `the host screen is recreated while the prompt shows`() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        FSPPromptCoordinator(controller.get()).presentItem(FSPPromptItem.error(controller.get()))
        HomeDriver.settle()
        // After recreation, no prompt fragment is expected to survive.
        controller.recreate()
        HomeDriver.settle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is FSPPromptDialog })
    }

    @Test
    fun `a single choice with no answer has its preselected first option as the answer`() {
        val inputs = listOf(FSPPrompt.Input.Type.SINGLE_VERTICAL, FSPPrompt.Input.Type.SINGLE_HORIZONTAL)
            .map { FSPPrompt.Input(it, null, listOf("Sim", "Não"), null, null) }
        val contents = inputs.map { FSPPrompt.Content("Você tem filhos?", FSPPrompt.Content.Type.INPUT, input = it) }
        FSPPromptCoordinator(host()).presentItem(FSPPromptItem(FSPPrompt(contents)))
        HomeDriver.settle()
        // Both layouts set the first option, "Sim", as the answer when none was given.
        assertEquals(listOf(listOf("Sim"), listOf("Sim")), inputs.map { it.answer })
    }
}
