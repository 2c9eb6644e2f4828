/*
 * Base activity for screens built on view binding. It lays the window out behind the system bars,
 * sets the binding's root as the content, and installs the toolbar as the action bar with an
 * optional up button. System-window insets are forwarded to subclasses. Every startActivity call
 * goes through a result launcher, so a child that returns RESULT_CODE_BACK closes this screen and
 * one that returns RESULT_CODE_FORCE_SIGN_OUT passes the sign-out further back. The sign-out can
 * also come from the web service's live data. Enter and exit transitions are chosen from the
 * windowAnimationStyle of an activity's manifest theme.
 */
package br.com.selvenex.smartpromo.view

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.dp

import com.google.android.material.appbar.MaterialToolbar

abstract class FSPActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Read for the first time in onCreate, so it must be usable by then.
     */
    protected abstract val binding: VB
    protected open val showBackButton: Boolean = true

    /**
     * Called from the window insets listener with the system-window insets; the default does
     * nothing.
     */
    open fun updateSafeAreaMargin(insets: Insets) { }

    /**
     * Keeps the left, top and right padding and sets the bottom to the inset plus 80.dp. With a 48
     * px inset and 80.dp equal to 160 px, that is 208 px.
     */
    fun View.updateScrollViewFabMargin(insets: Insets) {
        val intrinsicMargin = 80.dp
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            insets.bottom + intrinsicMargin
        )
    }

    fun setupToolbarDivider(scrollView: NestedScrollView) {
        // The divider is looked up on every scroll change. It is fully shown as soon as the view
        // has scrolled at all and hidden again at the top.
        val listener = ViewTreeObserver.OnScrollChangedListener {
            val divider = findViewById<View>(R.id.fsp_toolbar_divider)
            divider?.alpha = if (scrollView.scrollY > 0) 1.0f else 0.0f
        }
        scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
    }

    private fun getToolBar(): MaterialToolbar? {
        return findViewById(R.id.fsp_toolbar)
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the activity reaches STARTED. The subclass hook sees each result before the base
     * reacts to the two codes handled here.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(result)

        when (result.resultCode) {
            RESULT_CODE_BACK -> closeActivity()
            RESULT_CODE_FORCE_SIGN_OUT -> forceSignOut()
        }
    }

    protected open fun onActivityResult(result: ActivityResult) { }

    /**
     * Goes through onBackPressed so the closing transition below is applied.
     */
    protected open fun closeActivity() {
        onBackPressed()
    }

    /**
     * Setting the result means the parent's launcher, when the parent is also an FSPActivity,
     * receives RESULT_CODE_FORCE_SIGN_OUT and signs out too, so the sign-out runs back up the
     * whole stack.
     */
    protected open fun forceSignOut() {
        setResult(RESULT_CODE_FORCE_SIGN_OUT)
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 30 and later a single window call lets content draw behind the system bars; older
        // versions use the equivalent layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        // setupViews runs after this because it finds the toolbar inside the inflated content.
        setContentView(binding.root)
        setupViews()

        // Observed with this activity as owner, so the callback only fires while the activity is
        // at least started.
        FSPWebService.forceSignOutLiveData.observe(this) {
            if (it) forceSignOut()
        }

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView.rootView) { _, insets ->
            updateSafeAreaMargin(insets.systemWindowInsets)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    protected open fun setupViews() {
        getToolBar()?.let {
            setSupportActionBar(it)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(showBackButton)
                setDisplayShowHomeEnabled(showBackButton)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button is handled like back, but the superclass result is still returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun startActivity(intent: Intent?) {
        // Even starts that expect no result go through the launcher, which is what lets a child's
        // result codes reach this activity.
        resultLauncher.launch(intent)
        animateWhenStartActivity(this, intent)
    }

    override fun onBackPressed() {
        // The activity finishes first. Then the exit transition is chosen from this activity's own
        // theme: Push fades the previous screen in while this one slides out.
        super.onBackPressed()

        supportFragmentManager.beginTransaction().apply {
            when (windowAnimationStyle(this@FSPActivity, componentName)) {
                R.style.ActivityPushAnimation -> overridePendingTransition(
                    R.anim.fsp_fade_in,
                    R.anim.fsp_slide_out
                )
                R.style.ActivityPresentAnimation -> overridePendingTransition(
                    R.anim.fsp_fade_in,
                    R.anim.fsp_slide_out_bottom
                )
                R.style.ActivityFadeAnimation -> overridePendingTransition(
                    R.anim.fsp_fade_in,
                    R.anim.fsp_fade_out
                )
            }
        }.commit()
    }

    companion object {
        /**
         * The prize codes are not handled by the base launcher; subclasses can see them in
         * onActivityResult.
         */
        const val RESULT_CODE_PRIZE_PAID = 10
        const val RESULT_CODE_PRIZE_CHOSEN = 11
        const val RESULT_CODE_BACK = 12
        const val RESULT_CODE_FORCE_SIGN_OUT = 13

        fun animateWhenStartActivity(from: Activity, intent: Intent?) {
            // When the intent has no explicit component, or the style matches none of the three
            // cases, no transition is overridden and the system default runs.
            when (windowAnimationStyle(from, intent?.component)) {
                R.style.ActivityPushAnimation -> from.overridePendingTransition(
                    R.anim.fsp_slide_in,
                    R.anim.fsp_fade_out
                )
                R.style.ActivityPresentAnimation -> from.overridePendingTransition(
                    R.anim.fsp_slide_in_bottom,
                    R.anim.fsp_fade_out
                )
                R.style.ActivityFadeAnimation -> from.overridePendingTransition(
                    R.anim.fsp_fade_in,
                    R.anim.fsp_fade_out
                )
            }
        }

        // Reads the windowAnimationStyle attribute from the theme of the given activity
        private fun windowAnimationStyle(from: Activity, componentName: ComponentName?): Int? {
            try {
                componentName?.let { cn ->
                    val attrs = intArrayOf(android.R.attr.windowAnimationStyle)
                    // The theme is taken from the manifest entry of the component, not from the
                    // calling activity. An unknown component throws, and the exception is logged
                    // and turned into null below.
                    val activityInfo = from.packageManager.getActivityInfo(cn, 0)
                    val ta = from.obtainStyledAttributes(activityInfo.themeResource, attrs)
                    // An unset attribute gives 0, which matches no transition style.
                    val windowAnimationStyle = ta.getResourceId(0, 0)
                    ta.recycle()
                    return windowAnimationStyle
                }
            } catch (e: Exception) {
                FSPLog.e("Can't get back animation", e)
            }
            return null
        }
    }
}
