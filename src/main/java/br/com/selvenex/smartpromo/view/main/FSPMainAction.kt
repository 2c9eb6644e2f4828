/*
 * Declares a closed set of action types, each either a data class carrying the values it needs or
 * a singleton object with none. Because the base class is sealed, a `when` over it can be
 * exhaustive without an else branch.
 */
package br.com.selvenex.smartpromo.view.main

import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie

internal sealed class FSPMainAction {

  data class ShowGiftMessage(val message: FSPMessage): FSPMainAction()
  data class ShowInstantPrizesMessage(val message: FSPMessage): FSPMainAction()
  /**
   * The lottie value is nullable, so a survey action may carry no animation.
   */
  data class ShowSurveyMessage(val survey: FSPSurvey, val lottie: FSPLottie?): FSPMainAction()
  /**
   * Objects have no fields, so every use shares one instance.
   */
  object ShowWinnerMessage: FSPMainAction()
  data class NavigateToOptInID(val consumer: FSPConsumer): FSPMainAction()
  data class NavigateToOptInForm(val consumerID: String, val consumer: FSPConsumer): FSPMainAction()
  data class NavigateToAuth(val consumerID: String): FSPMainAction()
  object NavigateToCapture: FSPMainAction()
  data class ShowOptInTerms(val consumerID: String, val consumer: FSPConsumer): FSPMainAction()
  data class ShowNeedValidateProfile(val message : String) : FSPMainAction()
  object ShowGetCampaignError: FSPMainAction()
}
