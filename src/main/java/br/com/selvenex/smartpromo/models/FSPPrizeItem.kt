package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.util.extensions.fspMatches
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFilterable
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable
import kotlinx.android.parcel.Parcelize

/**
 * A gift slot of the consumer (consumer.gifts.items) or an option to choose for it
 * (consumer.gifts.choose_items). id, headnote and details are vals so readers can smart-cast them;
 * status is absent (null) on options that come without one.
 */
@Parcelize
data class FSPPrizeItem(
    val id: String?,
    val title: String?,
    val headnote: String?,
    var detail: String?,
    var description: String?,
    val image: String?,
    val images: List<String>?,
    val price: Double?,
    var status: FSPrizeStatus?,
    val details: FSPPrizeItemDetail?,
    val unavailableMessage: String?,
    override val filter: String?
) : Parcelable, FSPSearchable, FSPFilterable {

    /**
     * Every option but an unavailable one can be chosen.
     */
    fun canChoose(): Boolean = status != FSPrizeStatus.UNAVAILABLE

    override fun matches(query: String): Boolean =
        title.fspMatches(query) || headnote.fspMatches(query) || detail.fspMatches(query)
}
