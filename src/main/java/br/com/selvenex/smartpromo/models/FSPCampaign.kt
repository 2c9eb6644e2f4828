/*
 * Holds a campaign's data and answers two questions about it: whether any of six consumer fields
 * is required, and which survey matches a type or id. Survey lookups return the first match, or
 * null when surveys is null or nothing matches.
 */
package br.com.selvenex.smartpromo.models

data class FSPCampaign(
    var id: String,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val endDate: String?,

    val rulesLinks: List<FSPLink>?,

    var uf: String?,

    var status: FSPCampaignStatus,
    val contact: FSPCampaignContact?,

    val banners: List<String>,
    val consumerRequiredFields: List<String>?,
    val winners: List<FSPCampaignWinner>?,

    val stores: List<FSPStore>?,
    val captureMode: FSPCaptureMode = FSPCaptureMode.ALL,
    val captureAction: FSPCaptureAction = FSPCaptureAction.NONE,
    val surveys: List<FSPSurvey>?,

    val blockMessage: String?,
    val recommendSeller: Boolean = false,
    val instantPrizeMode: FSPInstantPrizeType?,
    val alertMessage: FSPMessage?,
    val optInQuestions: List<FSPOptInQuestion>? = null,
    val couponQuestion: FSPCouponQuestion? = null
) {
    fun requiredFields(): Boolean {
        // A null list is treated as empty, so the method returns false.
        val fields = consumerRequiredFields ?: emptyList()
        // Entries other than the six listed field values are ignored, so a list holding only other
        // strings gives false.
        return fields.any {
            it == FSPConsumerFields.NAME.value ||
            it == FSPConsumerFields.EMAIL.value ||
            it == FSPConsumerFields.PHONE.value ||
            it == FSPConsumerFields.BDATE.value ||
            it == FSPConsumerFields.GENRE.value ||
            it == FSPConsumerFields.ADDRESS.value
        }
    }

    fun optinSurvey(): FSPSurvey? {
        return surveyByType(FSPSurveyType.OPTIN)
    }
    fun homeSurvey(): FSPSurvey? {
        return surveyByType(FSPSurveyType.HOME)
    }
    fun surveyByType(type: FSPSurveyType): FSPSurvey? {
        // When several surveys share a type, list order decides which one is returned.
        return surveys?.firstOrNull { it.type == type }
    }
    fun surveyById(id: String): FSPSurvey? {
        return surveys?.firstOrNull { it.id == id }
    }
}
