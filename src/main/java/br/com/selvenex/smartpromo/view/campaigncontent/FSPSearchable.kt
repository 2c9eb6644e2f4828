package br.com.selvenex.smartpromo.view.campaigncontent

/**
 * Items decide for themselves whether they match a search query, which is asked only when the
 * query is non-empty.
 */
interface FSPSearchable {
    fun matches(query: String): Boolean
}
