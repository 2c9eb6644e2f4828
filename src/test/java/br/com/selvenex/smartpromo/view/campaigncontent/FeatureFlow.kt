package br.com.selvenex.smartpromo.view.campaigncontent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.example.ExampleHostActivity
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.view.main.FSPHomeActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The way a user reaches the home cards' screens (the example host, SmartPromo.go, then a tap on a home card), for the
 * tests of the screens built on FSPFeatureActivity. Everything runs against the stub server.
 */
internal object FeatureFlow {
    const val CAMPAIGN = "promo-notas-premiadas-01"
    const val CPF = "52998224725"
    val stub: StubServer get() = StubServer.shared

    /**
     * The stub as seeded; the example host opens the campaign for Maria (SmartPromo.go), who has signed
     * in with the code the stub sent her; her home page, loaded.
     */
    fun openHome(): FSPHomeActivity {
        stub.reset()
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java).putExtra(ExampleHostActivity.CPF, CPF)
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        FSPOptInService.setup(CAMPAIGN)
        var sent = false
        FSPOptInService.requestAuthToken(CPF, host) { sent = it }
        waitFor("the sign-in code") { sent }
        FSPOptInService.saveAuthToken(stub.lastCode(CPF)!!, host)
        val home = next<FSPHomeActivity>(host)
        waitFor("the home cards") { FSPCampaignService.consumer != null && find(home, "Notas enviadas") != null }
        return home
    }

    /** Home, then a tap on the card with this title: the screen it opens. */
    inline fun <reified A : Activity> openCard(title: String): A {
        val home = openHome()
        tap(home, title)
        return next<A>(home)
    }

    /** The consumer as the stub holds it now. */
    fun stubConsumer(): JsonObject = stub.consumer(CAMPAIGN, CPF)!!

    /** The activity the screen started (checked by its class), created and shown. */
    inline fun <reified A : Activity> next(from: Activity): A {
        waitFor("${from.javaClass.simpleName} to start a screen") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** Taps what shows this text on the screen, as a finger would: the nearest clickable view around it. */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    fun tap(root: View, text: String) {
        var view: View? = find(root, text) ?: throw AssertionError("\"$text\" is not on screen")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: throw AssertionError("\"$text\" can't be tapped")).performClick()
        idle()
    }

    fun find(activity: Activity, text: String): TextView? = find(activity.window.decorView, text)

    /** The shown text view whose text contains this text. */
    fun find(root: View, text: String): TextView? = when {
        !root.isShown -> null
        root is TextView && root.text.toString().contains(text) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The rows of a list screen (FSPFeatureActivity's list). */
    fun rows(activity: Activity): Int = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount

    /** The content of the last dialog (FSPMessenger) this screen shows. */
    fun dialog(activity: FragmentActivity): View =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView
            ?: throw AssertionError("${activity.javaClass.simpleName} shows no dialog")

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Idles the main looper (Volley and Glide deliver there) until the condition holds (a throw counts as not yet), 20 s at most. */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(800) {
            idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
