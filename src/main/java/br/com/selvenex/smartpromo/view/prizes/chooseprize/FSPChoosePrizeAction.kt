/*
 * The two outcomes of choosing a prize: a plain success, or a failure that carries the prize to
 * retry.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import br.com.selvenex.smartpromo.models.FSPPrizeItem

sealed class FSPChoosePrizeAction {

    object Chosen : FSPChoosePrizeAction()

    data class ChosenFail(val choosePrize: FSPPrizeItem) : FSPChoosePrizeAction()
}
