package br.com.selvenex.smartpromo.services

/**
 * The only HTTP verbs FSPWebService.request accepts here.
 */
internal enum class Method {
     GET, POST, PATCH
}
