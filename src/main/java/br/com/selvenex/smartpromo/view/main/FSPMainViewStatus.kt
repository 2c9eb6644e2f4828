/*
 * Home screen states, from campaign phase plus whether setupStatus found a consumer (_OPT_IN).
 */
package br.com.selvenex.smartpromo.view.main

enum class FSPMainViewStatus {
    /**
     * CONFIG has no opt-in variant; it is used with or without a consumer.
     */
    CONFIG,
    RUNNING,
    RUNNING_OPT_IN,
    CLOSED,
    CLOSED_OPT_IN,
    FINISHED,
    FINISHED_OPT_IN
}
