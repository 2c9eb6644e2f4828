/*
 * States a prize can be in, from choosing through to done or unavailable.
 */
package br.com.selvenex.smartpromo.models

enum class FSPrizeStatus {
    CHOOSE,
    CHOSEN,
    WAITING,
    DONE,
    UNAVAILABLE
}
