/*
 * Shape of a campaign fetch response: campaign and config are always present, while consumer,
 * error message and authentication requirement may each be absent.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPAuthRequired
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPMessage

internal data class FSPCampaignResponse (
    val campaign: FSPCampaign,
    val consumer: FSPConsumer?,
    val errorMessage: FSPMessage?,
    val authRequired: FSPAuthRequired?,
    val config: FSPConfig
)
