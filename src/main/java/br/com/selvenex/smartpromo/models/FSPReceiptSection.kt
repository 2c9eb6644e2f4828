/*
 * Holds a titled group of receipts that can be parceled and searched as one unit.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPReceiptSection(
    var title: String,
    var items: List<FSPReceipt>
) : Parcelable, FSPSearchable {

    override fun matches(query: String): Boolean {
        // The title is ignored, and a section with no items never matches.
        return items.any { it.matches(query) }
    }
}
