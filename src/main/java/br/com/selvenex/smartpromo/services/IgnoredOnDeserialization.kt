/*
 * Fields with this annotation are skipped when FSPWebService.gson parses JSON.
 */
package br.com.selvenex.smartpromo.services

@Retention(AnnotationRetention.RUNTIME)
internal annotation class IgnoredOnDeserialization
