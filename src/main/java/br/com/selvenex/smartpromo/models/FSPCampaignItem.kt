/*
 * Holds one campaign's display data and lets search match a query against the customer name, title
 * or optional location.
 */
package br.com.selvenex.smartpromo.models

import br.com.selvenex.smartpromo.util.extensions.fspMatches
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable

data class FSPCampaignItem(
    val id: String,
    val customerName: String,
    val title: String,
    val endDate: String,
    val banner: String,
    val color: String?,
    val location: String?,
    val isOnlyScan: Boolean = false
): FSPSearchable {
    /**
     * Declared in the body, so the data-class equals, hashCode, toString and copy ignore it, and
     * copy() resets it to false.
     */
    var isFavorite: Boolean = false

    override fun matches(query: String): Boolean {
        return customerName.fspMatches(query) ||
               title.fspMatches(query) ||
            location.fspMatches(query)
    }
}
