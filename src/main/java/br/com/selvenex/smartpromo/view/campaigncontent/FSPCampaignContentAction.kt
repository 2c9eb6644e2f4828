/*
 * One-shot event types for campaign content screens; the only one reports a failed campaign
 * refresh.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

sealed class FSPCampaignContentAction {
    object ShowGetCampaignError : FSPCampaignContentAction()
}
