/*
 * Fields with this annotation are left out when FSPWebService.gson writes JSON.
 */
package br.com.selvenex.smartpromo.services

@Retention(AnnotationRetention.RUNTIME)
internal annotation class IgnoredOnSerialization
