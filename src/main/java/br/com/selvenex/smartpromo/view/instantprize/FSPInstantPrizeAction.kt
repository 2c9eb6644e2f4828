/*
 * Actions the instant prize screen can be told to perform: show a won prize, show loading, show an
 * error or dismiss.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.graphics.drawable.Drawable

import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPInstantPrizeItem
import br.com.selvenex.smartpromo.models.FSPMessage

internal sealed class FSPInstantPrizeAction {
    /**
     * Carries the prize, an optional scratch-layer image, the chosen item with its index, and the
     * label and click callback for the button.
     */
    data class ShowPrize(
        val instantPrize: FSPInstantPrize,
        val scratchImage: Drawable?,
        val prizeItem: FSPInstantPrizeItem,
        val prizeIndex: Int,
        val btnTitle: String,
        val btnAction: () -> Unit
    ) : FSPInstantPrizeAction()
    object ShowLoading : FSPInstantPrizeAction()
    data class ShowError(val message: FSPMessage? = null) : FSPInstantPrizeAction()
    object Dismiss : FSPInstantPrizeAction()
}
