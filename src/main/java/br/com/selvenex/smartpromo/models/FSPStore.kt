/*
 * Store record pairing a nullable name with a nullable cnpj.
 */
package br.com.selvenex.smartpromo.models

data class FSPStore(
    val name: String?,
    val cnpj: String?
)
