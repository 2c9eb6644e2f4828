/*
 * Shows the prizes that can be picked for one prize item, reusing the campaign content screen with
 * its own view model, adapter and empty message. The prize item ID from the launching intent goes
 * to the view model in onCreate, and the view model's action stream is observed from then on. A
 * success sets a result code and closes the screen. A failure shows an error message that chooses
 * the same prize again.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.StringRes
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

class FSPChoosePrizeActivity :
    FSPCampaignContentActivity<FSPPrizeItem, FSPChoosePrizeAdapter.ViewHolder>() {

    override val viewModel: FSPChoosePrizeViewModel by viewModels()

    override var adapter: FSPCampaignContentAdapter<FSPPrizeItem, FSPChoosePrizeAdapter.ViewHolder> =
        FSPChoosePrizeAdapter(this)

    @StringRes
    override val emptyMessage: Int = R.string.fsp_empty_choose_prizes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty ID, never null.
        val prizeItemID = intent.getStringExtra(PRIZE_ITEM_ID) ?: ""
        viewModel.init(prizeItemID)
    }

    override fun startObserver() {
        super.startObserver()

        // Each emitted value is unwrapped with get(), and a null result falls to the no-op branch
        // in onAction.
        viewModel.action.observe(this) { onAction(it.get()) }
    }

    private fun onAction(action: FSPChoosePrizeAction?) {
        when (action) {
            is FSPChoosePrizeAction.Chosen -> {
                actionChoose()
            }
            is FSPChoosePrizeAction.ChosenFail -> {
                actionChooseFail(action.choosePrize)
            }
            null -> Unit
        }
    }

    private fun actionChoose() {
        setResult(RESULT_CODE_PRIZE_CHOSEN)
        finish()
    }

    private fun actionChooseFail(choosePrize: FSPPrizeItem) {
        FSPMessenger(
            FSPMessenger.errorMessageItem(this) {
                // The retry is set as the dismiss handler before the message is dismissed, so it
                // calls choose again with the same prize and this activity.
                it.onDismiss = {
                    viewModel.choose(choosePrize, this)
                }
                it.dismiss()
            }
        ).show(this)
    }

    companion object {
        private const val PRIZE_ITEM_ID = "PRIZE_ITEM_ID"
        fun init(context: Context, title: String, prizeItemID: String): Intent {
            return Intent(context, FSPChoosePrizeActivity::class.java).apply {
                putExtra("title", title)
                putExtra(PRIZE_ITEM_ID, prizeItemID)
            }
        }
    }
}
