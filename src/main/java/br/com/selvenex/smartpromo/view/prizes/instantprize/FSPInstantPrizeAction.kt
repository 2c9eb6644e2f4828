/*
 * Defines the actions an instant-prize view can receive: show a prize with its scratch image,
 * index and button, show loading, show an optional error message, or dismiss.
 */
package br.com.selvenex.smartpromo.view.prizes.instantprize

import android.graphics.drawable.Drawable
import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPInstantPrizeItem
import br.com.selvenex.smartpromo.models.FSPMessage

sealed class FSPInstantPrizeAction {
    data class ShowPrize(
        val instantPrize: FSPInstantPrize,
        val scratchImage: Drawable?,
        val prizeItem: FSPInstantPrizeItem,
        val prizeIndex: Int,
        val btnTitle: String,
        val btnAction: () -> Unit
    ) : FSPInstantPrizeAction()

    object ShowLoading : FSPInstantPrizeAction()

    /**
     * message defaults to null, so ShowError() can be sent with no text.
     */
    data class ShowError(val message: FSPMessage? = null) : FSPInstantPrizeAction()

    object Dismiss : FSPInstantPrizeAction()
}
