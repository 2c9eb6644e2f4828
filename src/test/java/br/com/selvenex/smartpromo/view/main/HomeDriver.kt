package br.com.selvenex.smartpromo.view.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.SmartPromo
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.view.optinid.FSPOptInIdActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the SDK under Robolectric as a host app and a user do, against the stub server. */
internal object HomeDriver {
    const val NOTAS = "promo-notas-premiadas-01"
    const val RASPADINHA = "promo-raspadinha-qrcode1"
    const val PERFIL = "promo-perfil-pendente-01"
    const val MARIA = "52998224725"
    const val NEW_CPF = "12345678909"

    val server: StubServer get() = StubServer.shared

    /** The host's part (SmartPromo.go from its screen), then Home once its campaign is shown. */
    fun go(campaignID: String, cpf: String? = null): ActivityController<FSPHomeActivity> {
        server.reset()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SmartPromo().setupAccessKeyAndSecretKey(server.accessKey, server.secretKey)
            .setConsumer(FSPConsumer(cpf = cpf)).go(campaignID, host)
        val intent = shadowOf(host).nextStartedActivity
        val home = Robolectric.buildActivity(FSPHomeActivity::class.java, intent).setup()
        waitFor { FSPCampaignService.campaign != null && home.get().findViewById<View>(R.id.swipe_refresh_layout).isShown }
        return home
    }

    /** Back on Home from a screen it started. */
    fun comeBack(home: ActivityController<FSPHomeActivity>) {
        home.pause().stop().restart().start().resume()
        settle()
    }

    /** The screen [from] started, created as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Home's opt-in button, then the CPF typed on the ID screen and Continue. */
    fun identify(home: FSPHomeActivity, cpf: String): FSPOptInIdActivity {
        home.findViewById<View>(R.id.fsp_btn_opt_in).performClick()
        val id = next(home, FSPOptInIdActivity::class.java)
        id.findViewById<TextInputLayout>(R.id.fsp_til_tax_id).editText!!.setText(cpf)
        id.findViewById<View>(R.id.fsp_btn_continue).performClick()
        settle()
        return id
    }

    /** Idles the main looper (Volley and the delayed posts deliver there) until [done], ~15 s at most. */
    fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return settle()
            Thread.sleep(30)
        }
        fail("timed out")
    }

    fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    fun messenger(activity: FragmentActivity): FSPMessenger? =
        activity.supportFragmentManager.fragments.filterIsInstance<FSPMessenger>().lastOrNull()

    /** The texts shown in the activity's open bottom sheets. */
    fun dialogTexts(activity: FragmentActivity): List<String> = activity.supportFragmentManager.fragments
        .filterIsInstance<FSPMessenger>().flatMap { texts(it.dialog?.window?.decorView) }

    fun texts(view: View?): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }

    fun <T : View> find(view: View?, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The bottom sheet's primary button, as the user taps it. */
    fun tapPrimary(activity: FragmentActivity) {
        messenger(activity)!!.binding!!.fspBtnPrimary.performClick()
        settle()
    }
}
