/*
 * Names four campaign states; declaration order fixes each one's ordinal and compareTo result.
 */
package br.com.selvenex.smartpromo.models

enum class FSPCampaignStatus {
    CONFIG, RUNNING, CLOSED, FINISHED;
}
