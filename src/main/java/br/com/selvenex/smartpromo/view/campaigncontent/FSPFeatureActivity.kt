/*
 * Base screen that shows a feature card's campaign content as a searchable, optionally filterable
 * list with a header, swipe-to-refresh and error messages. Subclasses supply the view model and
 * adapter, and the card arrives as an intent extra. The view model publishes four LiveData
 * streams: state, items, a filter title paired with its items, and one-shot actions. User input
 * (search text, filter toggle, swipe, retry) goes back into the view model, which republishes
 * lists that reach the adapter through onItemsChange. The header is drawn during setupViews and
 * again in didLoad.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityCampaignContentBinding
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.extensions.FSPColor
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.setupStatusBarStyle
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.util.extensions.updateMargin
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

/**
 * T is the searchable item type and VH is the view holder type of the subclass's adapter.
 */
abstract class FSPFeatureActivity<T : FSPSearchable, VH : RecyclerView.ViewHolder>
    : FSPStateActivity<FspActivityCampaignContentBinding>() {

    /**
     * When a subclass overrides this with a non-null value, it replaces the card's HTML message in
     * the header.
     */
    protected open val message: CharSequence? = null

    protected lateinit var featureCardInternal: FSPFeatureCard

    /**
     * Inflated on first access, and every lazy container below reads through this one binding.
     */
    override val binding: FspActivityCampaignContentBinding by lazy {
        FspActivityCampaignContentBinding.inflate(layoutInflater)
    }

    override val containerBackdrop: View by lazy { binding.fspBackdrop.root }

    override val containerLoading: View by lazy { binding.fspSpinner.root }

    override val content: View by lazy { binding.fspSwipeRefreshLayout }

    override val containerEmpty: View by lazy { binding.fspContainerEmpty }

    override val emptyMessage = R.string.fsp_my_content_empty

    abstract val viewModel: FSPFeatureViewModel<T>

    protected abstract val adapter: FSPCampaignContentAdapter<T, VH>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the card exists before any base-class setup runs. The !!
        // throws if the launching intent lacks the extra, so start the screen through init.
        featureCardInternal = intent.getParcelableExtra(Intent.EXTRA_INTENT)!!
        super.onCreate(savedInstanceState)
        // Runs only after super.onCreate has finished.
        viewModel.init()
    }

    /**
     * Pushes the toolbar below the top inset, pads the action-button container above the bottom
     * inset, and shifts the scroll view's FAB.
     */
    override fun updateSafeAreaMargin(insets: Insets) {
        super.updateSafeAreaMargin(insets)
        binding.fspToolbar.updateMargin(top = insets.top)
        binding.fspContainerBtnAction.setPadding(
            binding.fspContainerBtnAction.paddingLeft,
            binding.fspContainerBtnAction.paddingTop,
            binding.fspContainerBtnAction.paddingRight,
            insets.bottom
        )
        binding.fspScrollView.updateScrollViewFabMargin(insets)
    }

    /**
     * Recomputed on every read. It prefers the consumer's card of the same type and falls back to
     * the intent copy when there is no consumer, no card list or no match. For example, if the
     * consumer holds a newer card of the intent card's type, that card's title is shown.
     */
    val featureCard: FSPFeatureCard
        get() = FSPCampaignService.consumer?.featuresCard?.find {
            it.type == featureCardInternal.type
        } ?: featureCardInternal

    override fun setupViews() {
        super.setupViews()

        setupSwipeRefresh()
        updateHeader()
    }

    private fun updateHeader() {
        // Local snapshot, so the lookup runs once per header update.
        val featureCard = featureCard

        // Colored headers keep the default text colors and use dark status-bar styling. White
        // headers switch to light status-bar styling and tint the text explicitly.
        if (colored) {
            setupStatusBarStyle(false)
            binding.fspHeader.background = FSPColor.coloredBackground()
        } else {
            setupStatusBarStyle(true)
            binding.fspToolbar.setNavigationIconTint(ContextCompat.getColor(this, R.color.fsp_text_secondary))
            binding.fspHeader.background = FSPColor.whiteBackground()
            binding.fspHeadnote.setTextColor(ContextCompat.getColor(this, R.color.fsp_text_primary))
            // The title uses the app-wide globalColor when it is set.
            binding.fspTitle.setTextColor(globalColor ?: ContextCompat.getColor(this, R.color.fsp_text_primary))
            binding.fspMessage.setTextColor(ContextCompat.getColor(this, R.color.fsp_text_secondary))
        }

        binding.fspHeadnote.text = featureCard.headnote
        binding.fspTitle.text = featureCard.title
        binding.fspMessage.text = message ?: featureCard.message?.fromHTML()?.toString()
        binding.recyclerView.adapter = adapter

        // Both views are hidden first, so a repeated header update can't leave a stale one
        // visible.
        binding.fspProgress.visibility = View.GONE
        binding.fspIcon.visibility = View.GONE

        with(featureCard) {
            // At most one branch runs, and progress wins. For example, a card with progress 40 and
            // showIcon true shows only the progress bar.
            when {
                progress != null -> {
                    binding.fspProgress.progressColor = ContextCompat.getColor(this@FSPFeatureActivity, R.color.white)
                    // The !! is needed because a property read through another object can't be
                    // smart-cast after the null check.
                    binding.fspProgress.setProgress(progress!!)
                    binding.fspProgress.visibility = View.VISIBLE
                }

                showIcon && type != null -> {
                    binding.fspIcon.setImageResource(type!!.getIcon())
                    binding.fspIcon.visibility = View.VISIBLE
                }
            }
        }
        setupSearchBar()
    }

    /**
     * Subclasses override this to false to get the white header variant.
     */
    open val colored: Boolean = true

    private fun setupSearchBar() {
        // The clear button stays hidden until the input has text.
        binding.fspSearchBar.fspBtnSearchClear.visibility = View.INVISIBLE
        binding.fspSearchBar.fspBtnSearchClear.setOnClickListener {
            // Clearing the text fires the watcher below, which hides this button and sends an
            // empty query.
            binding.fspSearchBar.fspSearchInput.text = null
            binding.fspSearchBar.fspSearchInput.clearFocus()
            closeKeyboard()
        }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.fspSearchBar.fspBtnSearchClear.visibility =
                    if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                // Each edit sends the full current text, so the view model always filters by the
                // complete query.
                viewModel.updateSearchQuery(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.fspSearchBar.fspSearchInput.addTextChangedListener(watcher)
    }

    private fun setupSwipeRefresh() {
        binding.fspSwipeRefreshLayout.setOnRefreshListener {
            // The spinner stops in onItemsChange once the refreshed list arrives.
            viewModel.refresh(this)
        }
    }

    override fun startObserver() {
        // All four observers are tied to this activity's lifecycle.
        viewModel.state.observe(this) { onStateChange(it) }
        viewModel.items.observe(this) { onItemsChange(it) }
        viewModel.filterTitleAndItems.observe(this) { onFilterChange(it) }
        viewModel.baseAction.observe(this) {
            // The cast throws if the action was already handled, since get() then gives null.
            onAction(it.get() as FSPCampaignContentAction)
        }
    }

    override fun didLoad() {
        super.didLoad()
        // Redraws the header after loading, so the consumer's updated card values show.
        updateHeader()
    }

    private fun onItemsChange(items: List<T>) {
        // Any arriving list ends the swipe indicator.
        binding.fspSwipeRefreshLayout.isRefreshing = false
        adapter.update(items)
        // Based on the adapter's count after the update. INVISIBLE keeps the message's layout
        // space.
        binding.fspSearchBar.fspSearchBarEmptyMessage.visibility =
            if (adapter.itemCount == 0) View.VISIBLE else View.INVISIBLE
    }

    private fun onFilterChange(filterTitleAndItems: Pair<String?, List<T>>) {
        // The non-null filter, if any, supplies the toggle label.
        val filter = viewModel.filter()

        // Animate the list swap only when the filter toggle is already set up and its visibility matches the filter
        if (binding.fspSearchBar.fspFilterToggleButton.text.isNullOrEmpty().not()
            && ((filter == null) == (binding.fspSearchBar.fspFilterToggleGroup.isGone))
        ) {
            // Animated path: hide the title and list, then swap the content inside the list's hide
            // callback and show both again.
            binding.fspFilterTitle.hide()
            binding.recyclerView.hide {
                binding.fspFilterTitle.text = filterTitleAndItems.first
                onItemsChange(filterTitleAndItems.second)
                binding.fspFilterTitle.show()
                binding.recyclerView.show()
            }
        } else {
            // Direct path, taken on the first emission (toggle text still empty) or when the
            // filter appears or disappears. It also reconfigures the toggle and the list's top
            // padding.
            binding.fspFilterTitle.text = filterTitleAndItems.first
            onItemsChange(filterTitleAndItems.second)

            // Without a filter, the list's top padding only clears the search bar.
            if (filter == null) {
                binding.fspSearchBar.fspFilterToggleGroup.visibility = View.GONE
                binding.recyclerView.setPadding(
                    binding.recyclerView.paddingLeft,
                    resources.getDimensionPixelSize(R.dimen.fsp_search_margin_top),
                    binding.recyclerView.paddingRight,
                    binding.recyclerView.paddingBottom
                )
            } else {
                binding.fspSearchBar.fspFilterToggleButton.text = filter.action
                binding.fspSearchBar.fspFilterToggleGroup.visibility = View.VISIBLE
                // Each checked change goes to updateFilter, which the view model turns into a new
                // filterTitleAndItems emission.
                binding.fspSearchBar.fspFilterToggleButton.addOnCheckedChangeListener { _, isChecked ->
                    viewModel.updateFilter(isChecked)
                }
                // With a filter, a larger top padding leaves room for the toggle and the filter
                // title.
                binding.recyclerView.setPadding(
                    binding.recyclerView.paddingLeft,
                    resources.getDimensionPixelSize(R.dimen.fsp_search_and_filter_title_margin_top),
                    binding.recyclerView.paddingRight,
                    binding.recyclerView.paddingBottom
                )
            }
        }
    }

    override fun actionTryAgain() {
        // Retry from the error state reloads everything, not just a swipe refresh.
        viewModel.refreshAll(this)
    }

    private fun onAction(action: FSPCampaignContentAction) {
        // FSPCampaignContentAction.ShowGetCampaignError is the only action handled here.
        when (action) {
            is FSPCampaignContentAction.ShowGetCampaignError -> showGetCampaignError()
        }
    }

    private fun showGetCampaignError() {
        // The callback sets onDismiss to reload everything and then dismisses, so the reload runs
        // as the message closes.
        val item = FSPMessenger.errorMessageItem(this) {
            it.onDismiss = {
                viewModel.refreshAll(this)
            }
            it.dismiss()
        }
        FSPMessenger(item).show(this)
    }

    companion object {
        /**
         * Builds the launch intent for the given activity class. The card goes under EXTRA_INTENT,
         * the key onCreate reads back.
         */
        fun <T> init(context: Context, featureCard: FSPFeatureCard, javaClass: Class<T>): Intent {
            return Intent(context, javaClass).apply {
                putExtra(Intent.EXTRA_INTENT, featureCard)
            }
        }
    }

}
