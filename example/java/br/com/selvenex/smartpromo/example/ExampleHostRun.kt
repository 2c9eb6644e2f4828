/*
 * Drives the example host inside a JVM test. System properties become the host's extras, and the
 * host runs. The screen it starts is then built from the intent it sent. Once background work has
 * had time, that screen's texts and controls are printed. describeScreen and describeView only
 * read the settled view tree: the window first, then each dialog fragment, depth-first.
 */
package br.com.selvenex.smartpromo.example

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.stub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the example host under Robolectric against the stub server (same process) and prints what
 * the screen SmartPromo opened shows: `mvn -B test -Dtest=ExampleHostRun -Dsurefire.failIfNoSpecifiedTests=false`
 * (-Dexample.campaign=ID, -Dexample.cpf=CPF and -Dexample.mode=MODE choose the extras of the host).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostRun {

    @Test
    fun run() {
        val server = StubServer.shared
        println("Stub server at ${server.baseUrl}")
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
        // An absent property leaves the extra unset, so the host falls back to its CAMPAIGN
        // constant and to go().
        System.getProperty("example.campaign")?.let { intent.putExtra(ExampleHostActivity.CAMPAIGN_ID, it) }
        System.getProperty("example.cpf")?.let { intent.putExtra(ExampleHostActivity.CPF, it) }
        System.getProperty("example.mode")?.let { intent.putExtra(ExampleHostActivity.MODE, it) }

        val host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        // setup has already run the host's onCreate, which starts SmartPromo's screen; that intent
        // is read from the shadow's queue.
        val started = shadowOf(host).nextStartedActivity ?: error("the host opened no screen")
        val screenClass = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
        val screen = Robolectric.buildActivity(screenClass, started).setup().get()
        // Each round sleeps 50 ms of real time, for work on other threads such as stub-server
        // calls, and runs 100 ms of main-looper tasks. Over 60 rounds that is 3 s and 6 s.
        repeat(60) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        println(describeScreen(screen))
    }
}

/** The texts of a screen and of its open dialogs, and which of its controls are visible. */
fun describeScreen(activity: Activity): String {
    val out = StringBuilder("Screen ${activity.javaClass.simpleName}\n")
    describeView(activity.window.decorView, out)
    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()?.forEach {
        out.append("Dialog ${it.javaClass.simpleName}\n")
        it.dialog?.window?.decorView?.let { root -> describeView(root, out) }
    }
    return out.toString()
}

private fun describeView(view: View, out: StringBuilder) {
    val shown = view.isShown && view.alpha > 0f
    // Ids made in code have no resource entry, so the lookup's exception becomes a null name.
    val name = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
    val control = view is Button || view is EditText || (view.isClickable && name != null)
    // An EditText with no text reports its hint instead, so an empty field still shows what it
    // asks for.
    val text = (view as? TextView)?.let { if (it is EditText && it.text.isNullOrEmpty()) it.hint else it.text }
    if (control) {
        // Controls are listed even when hidden; plain texts appear only when shown and non-blank.
        out.append("  control ${name ?: view.javaClass.simpleName}: ${if (shown) "visible" else "hidden"}")
        if (shown && !text.isNullOrBlank()) out.append(" \"$text\"")
        out.append('\n')
    } else if (shown && !text.isNullOrBlank()) {
        out.append("  text ${name ?: "-"}: \"$text\"\n")
    }
    if (view is ViewGroup) for (i in 0 until view.childCount) describeView(view.getChildAt(i), out)
}
