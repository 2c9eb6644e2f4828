/*
 * Carries a nullable file id, the only field of this response.
 */
package br.com.selvenex.smartpromo.services.requests

data class FSPImageResponse(
    val fileId: String?,
)
