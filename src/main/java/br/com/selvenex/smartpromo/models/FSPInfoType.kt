/*
 * Names the four kinds of item that FSPInfo.type can hold.
 */
package br.com.selvenex.smartpromo.models

enum class FSPInfoType {
    RECEIPT,
    COUPON,
    GIFT,
    INSTANT_PRIZE
}
