/*
 * Body of an error response, carrying only an optional error message.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPMessage

internal data class FSPErrorResponse (
    val errorMessage: FSPMessage?
)
