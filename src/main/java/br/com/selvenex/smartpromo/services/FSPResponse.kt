/*
 * Result handed to request callbacks: parsed data, raw body text, success flag.
 */
package br.com.selvenex.smartpromo.services

internal data class FSPResponse<T>(
    val data: T? = null,
    val json: String? = null,
    val success: Boolean = true
)
