/*
 * Lists campaigns on the shared feature screen and sends each row's favorite toggle to the view
 * model. The companion's init stores the given SmartPromo in the static field that Adapter reads
 * on row taps. It then builds an intent carrying a FSPFeatureCard of headnote, title and message.
 */
package br.com.selvenex.smartpromo.view.multicampaign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.SmartPromo
import br.com.selvenex.smartpromo.models.FSPCampaignItem
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity

internal open class FSPMultiCampaignActivity :
    FSPFeatureActivity<FSPCampaignItem, Adapter.ViewHolder>() {
    override val viewModel: FSPMultiCampaignViewModel by viewModels()
    /**
     * The adapter is lazy, so it is built on first use after the activity exists, and its callback
     * forwards each toggle to viewModel.onFavorite.
     */
    override val adapter: FSPCampaignContentAdapter<FSPCampaignItem, Adapter.ViewHolder>
            by lazy {
                Adapter(this) {
                        campaign, isFav -> viewModel.onFavorite(campaign, isFav)
                }
            }
    override val colored = false
    override val emptyAnimation = false
    // The list's error state shows the error view of the campaign content layout.
    override val containerError: View? by lazy { findViewById(R.id.fsp_container_error) }

    @StringRes
    override val emptyMessage = R.string.fsp_multi_campaign_empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is initialised after super.onCreate, so the base class setup has already
        // run.
        viewModel.init(this)
    }

    companion object {
        /**
         * A single static reference shared by every instance; each init call replaces it. An
         * activity restored after its process died finds a new, unconfigured instance here.
         */
        var smartPromo = SmartPromo()
        fun init(
            headnote: String,
            title: String,
            message: String,
            smartPromo: SmartPromo,
            context: Context
        ): Intent {
            // The field is replaced as soon as init runs, before any launch, so an activity that
            // is already open also sees the new instance.
            this.smartPromo = smartPromo
            val intent = Intent(context, FSPMultiCampaignActivity::class.java)
            val featureCard = FSPFeatureCard(
                headnote = headnote,
                title = title,
                message = message
            )
            // The card goes under the standard EXTRA_INTENT key, and putExtra only accepts it
            // because FSPFeatureCard is parcelable or serializable.
            intent.putExtra(Intent.EXTRA_INTENT, featureCard)
            return intent
        }
    }
}
