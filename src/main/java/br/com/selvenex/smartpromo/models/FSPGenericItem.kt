/*
 * Parcelable item with a nullable title and detail that a search query can be matched against
 * through FSPSearchable.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.util.extensions.fspMatches
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPGenericItem(
    val title: String?,
    val detail: String?,
    var isTicket: Boolean = false
) : Parcelable, FSPSearchable {
    /**
     * True when fspMatches accepts the query on the title or, failing that, on the detail.
     */
    override fun matches(query: String): Boolean =
        title.fspMatches(query) || detail.fspMatches(query)
}
