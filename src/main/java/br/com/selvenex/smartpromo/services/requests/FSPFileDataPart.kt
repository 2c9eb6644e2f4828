/*
 * Holds one file's name, bytes and content type for one multipart part.
 */
package br.com.selvenex.smartpromo.services.requests

class FSPFileDataPart(var name: String, var data: ByteArray, var type: String)
