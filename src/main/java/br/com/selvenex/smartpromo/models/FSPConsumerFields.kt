/*
 * Lists the consumer profile fields, each paired with its lowercase key string.
 */
package br.com.selvenex.smartpromo.models

enum class FSPConsumerFields(val value: String){
    NAME("name"),
    PHONE("phone"),
    EMAIL("email"),
    GENRE("genre"),
    BDATE("bdate"),
    ADDRESS("address")
}
