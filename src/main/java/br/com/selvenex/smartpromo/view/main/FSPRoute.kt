/*
 * Fixed set of routes, each paired with a path string; CHOOSE is the only one with a nested path.
 */
package br.com.selvenex.smartpromo.view.main

internal enum class FSPRoute(val path: String) {
    RECEIPTS("/receipts"),
    COUPONS("/coupons"),
    GIFTS("/gifts"),
    INSTANT_PRIZES("/instant_prizes"),
    AWARDS("/awards"),
    STATEMENT("/statement"),
    WINNERS("/winners"),
    CAPTURE("/capture"),
    SURVEY("/survey"),
    ALERTS("/alerts"),
    CHOOSE("/prizes/choose")
}
