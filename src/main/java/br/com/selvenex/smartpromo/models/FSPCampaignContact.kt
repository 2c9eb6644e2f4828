/*
 * Groups the optional ways to contact a campaign; every field may be null.
 */
package br.com.selvenex.smartpromo.models

data class FSPCampaignContact(
    val whatsApp: String?,
    val whatsAppUrl: String?,
    val phone: String?,
    val email: String?,
    val message: String?
)
