/*
 * Base screen that shows campaign content of type T in a RecyclerView inside a swipe-refresh
 * layout, with backdrop, spinner and empty views taken from one binding. Subclasses supply the
 * view model and the adapter. onCreate calls viewModel.init, and startObserver connects the view
 * model's state, items and actions to the screen. A swipe calls refresh, while retry and the error
 * message's dismissal call refreshAll, which switches to the loading state first. An optional
 * header view is added during setup and replaced on every item update.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityCampaignContentBinding
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

abstract class FSPCampaignContentActivity<T : FSPSearchable, VH : RecyclerView.ViewHolder>: FSPStateActivity<FspActivityCampaignContentBinding>() {

    /**
     * Lazy, so the layout is inflated once on first access and every container holder reads from
     * that same binding.
     */
    private val bindingHolder by lazy { FspActivityCampaignContentBinding.inflate(layoutInflater) }
    private val containerBackdropHolder by lazy { binding.fspBackdrop.root }
    private val containerLoadingHolder by lazy { binding.fspSpinner.root }
    private val contentHolder by lazy { binding.fspSwipeRefreshLayout }
    private val containerEmptyHolder by lazy { binding.fspContainerEmpty }

    abstract val viewModel: FSPCampaignContentViewModel<T>
    override val binding: FspActivityCampaignContentBinding get() = bindingHolder
    override val containerBackdrop: View get() = containerBackdropHolder
    override val containerLoading: View get() = containerLoadingHolder
    override val content: View get() = contentHolder
    override val containerEmpty: View get() = containerEmptyHolder
    override val emptyMessage: Int = R.string.fsp_my_content_empty

    protected abstract val adapter: FSPCampaignContentAdapter<T, VH>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Publishes whatever currentItems already holds, so cached content or the empty state
        // shows before any refresh.
        viewModel.init()
    }

    protected open fun header() : View? {
        return null
    }

    override fun setupViews() {
        super.setupViews()

        // If no TITLE extra is present, the action bar keeps its existing title.
        intent.getStringExtra(TITLE)?.let {
            supportActionBar?.title = it
        }
        setupSwipeRefresh()
        // The header comes from a separate header() call here and in onItemsChange, and each
        // result is added to fspHeader.
        header()?.let {
            binding.fspHeader.addView(it)
        }
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        binding.fspSwipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh(this)
        }
    }

    override fun startObserver() {
        viewModel.state.observe(this) { onStateChange(it) }
        viewModel.items.observe(this) { onItemsChange(it) }
        // get() may yield null, which onAction ignores.
        viewModel.baseAction.observe(this) { onAction(it.get()) }
    }

    private fun onItemsChange(items: List<T>) {
        // The spinner is stopped here, not in the refresh listener, because the new list only
        // arrives after the service callback posts it.
        binding.fspSwipeRefreshLayout.isRefreshing = false
        adapter.update(items)
        header()?.let {
            // Clearing first keeps a single header, so it can be rebuilt to reflect the new items.
            binding.fspHeader.removeAllViews()
            binding.fspHeader.addView(it)
        }
    }

    override fun actionTryAgain() {
        viewModel.refreshAll(this)
    }

    private fun onAction(action: FSPCampaignContentAction?) {
        when (action) {
            is FSPCampaignContentAction.ShowGetCampaignError -> showGetCampaignError()
            null -> Unit
        }
    }

    private fun showGetCampaignError() {
        // The callback sets the message's dismissal handler to a full reload, then dismisses it.
        val item = FSPMessenger.errorMessageItem(this) {
            it.onDismiss = {
                viewModel.refreshAll(this)
            }
            it.dismiss()
        }
        FSPMessenger(item).show(this)
    }

    protected companion object {
        /**
         * Intent extra key whose value setupViews uses as the action bar title.
         */
        const val TITLE = "title"
    }
}
