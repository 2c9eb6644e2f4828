/*
 * Holds one winner entry. A search query matches when either the title or the optional detail
 * matches it. Because detail may be null, fspMatches accepts a nullable receiver.
 */
package br.com.selvenex.smartpromo.models

import br.com.selvenex.smartpromo.util.extensions.fspMatches
import br.com.selvenex.smartpromo.view.campaigncontent.FSPSearchable

data class FSPCampaignWinner(
    val title: String,
    val detail: String?,
    val isCurrentConsumer: Boolean = false
): FSPSearchable {

    override fun matches(query: String): Boolean {
        return title.fspMatches(query) || detail.fspMatches(query)
    }
}
