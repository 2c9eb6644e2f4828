/*
 * Reply of the auth call; FSPWebService prefixes token with Bearer.
 */
package br.com.selvenex.smartpromo.services

internal data class FSPTokenResponse(
    val token: String?
)
