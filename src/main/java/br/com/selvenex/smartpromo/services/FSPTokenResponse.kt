package br.com.selvenex.smartpromo.services

/**
 * Holds only the token field of a response, which may be null.
 */
private data class FSPTokenResponse(
    val token: String?
)
