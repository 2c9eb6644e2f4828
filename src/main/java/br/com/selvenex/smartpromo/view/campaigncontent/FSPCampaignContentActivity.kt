package br.com.selvenex.smartpromo.view.campaigncontent

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityCampaignContentBinding
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

abstract class FSPCampaignContentActivity<T, VH : RecyclerView.ViewHolder>: FSPStateActivity<FspActivityCampaignContentBinding>() {

    /**
     * Inflated once on first use, so every holder below reads from this same binding.
     */
    private val bindingHolder by lazy { FspActivityCampaignContentBinding.inflate(layoutInflater) }
    private val containerBackdropHolder by lazy { getBinding().fspBackdrop.root }
    private val containerLoadingHolder by lazy { getBinding().fspSpinner.root }
    private val contentHolder by lazy { getBinding().fspSwipeRefreshLayout }
    private val containerEmptyHolder by lazy { getBinding().fspContainerEmpty }

    abstract fun getViewModel(): FSPCampaignContentViewModel<T>
    override fun getBinding(): FspActivityCampaignContentBinding = bindingHolder
    override fun getContainerBackdrop(): View = containerBackdropHolder
    override fun getContainerLoading(): View = containerLoadingHolder
    override fun getContent(): View = contentHolder
    override fun getContainerEmpty(): View = containerEmptyHolder
    override fun getEmptyMessage(): Int = R.string.fsp_my_content_empty

    protected abstract fun getAdapter(): FSPCampaignContentAdapter<T, VH>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Publishes the items already held before any network refresh runs.
        getViewModel().init()
    }

    protected open fun header() : View? {
        return null
    }

    override fun setupViews() {
        super.setupViews()

        intent.getStringExtra(TITLE)?.let {
            supportActionBar?.title = it
        }
        // The header is added once here and replaced on every items update.
        setupSwipeRefresh()
        header()?.let {
            getBinding().fspLlHeader.addView(it)
        }
        getBinding().recyclerView.adapter = getAdapter()
    }

    private fun setupSwipeRefresh() {
        // A pull refresh skips the LOADING state because the swipe spinner already shows progress.
        getBinding().fspSwipeRefreshLayout.setOnRefreshListener {
            getViewModel().refresh(this)
        }
    }

    override fun startObserver() {
        getViewModel().state.observe(this) { onStateChange(it) }
        getViewModel().items.observe(this) { onItemsChange(it) }
        getViewModel().baseAction.observe(this) { onAction(it.get()) }
    }

    private fun onItemsChange(items: List<T>) {
        // Stops the spinner on every items update, including after a failed refresh, since items
        // are always posted.
        getBinding().fspSwipeRefreshLayout.isRefreshing = false
        getAdapter().update(items)
        header()?.let {
            // Clears the container first, so it holds only the newest header and a view returned
            // again is detached before being re-added.
            getBinding().fspLlHeader.removeAllViews()
            getBinding().fspLlHeader.addView(it)
        }
    }

    override fun actionTryAgain() {
        getViewModel().refreshAll(this)
    }

    private fun onAction(action: FSPCampaignContentAction?) {
        when (action) {
            is FSPCampaignContentAction.ShowGetCampaignError -> showGetCampaignError()
        }
    }

    private fun showGetCampaignError() {
        val item = FSPMessenger.errorMessageItem(this) {
            // Reloads only after the message is gone, with the full LOADING state.
            it.setOnDismiss {
                getViewModel().refreshAll(this)
            }
            it.dismiss()
        }
        FSPMessenger(item).show(this)
    }

    protected companion object {
        const val TITLE = "title"
    }
}
