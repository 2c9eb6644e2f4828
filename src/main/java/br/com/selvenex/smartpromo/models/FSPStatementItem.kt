/*
 * Parcelable statement entry with an optional detail and a negative flag that can be filtered
 * through the searchable interface.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import br.com.selvenex.smartpromo.util.extensions.fspMatches
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable
import kotlinx.android.parcel.Parcelize

@Parcelize data class FSPStatementItem(
    var title: String,
    var info: String,
    var detail: String? = null,
    var negative: Boolean = false,
) : Parcelable, FSPSearchable {

    /**
     * Matches when any of the three text fields matches the query; the negative flag plays no
     * part.
     */
    override fun matches(query: String) =
        title.fspMatches(query) || info.fspMatches(query) || detail.fspMatches(query)
}
