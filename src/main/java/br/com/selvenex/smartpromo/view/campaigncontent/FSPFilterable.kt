package br.com.selvenex.smartpromo.view.campaigncontent

/**
 * The value compared with the selected filter's action when items are narrowed; null matches when
 * the filter is off.
 */
interface FSPFilterable {
    val filter: String?
}
