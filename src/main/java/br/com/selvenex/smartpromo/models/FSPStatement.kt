/*
 * Groups statement items under a title and matches a search query when any item matches it, so an
 * empty item list never matches.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPStatement(
    var title: String,
    var items: List<FSPStatementItem>
) : FSPSearchable, Parcelable {

    override fun matches(query: String): Boolean {
        return items.any { it.matches(query) }
    }

}
