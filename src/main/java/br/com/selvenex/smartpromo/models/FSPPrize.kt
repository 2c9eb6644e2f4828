/*
 * Parcelable data class holding a prize's items, messages and payment flags, with one method that
 * moves chosen items to waiting and recomputes whether payment is still needed.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FSPPrize(
    val filter: FSPFilter,
    var items: MutableList<FSPPrizeItem>,
    val message: String?,
    var chooseItems: List<FSPPrizeItem>,
    var pending: Int,
    var needsPayment: Boolean?,
    var shareDataToPayMessage: FSPMessage?,
    var chooseItemToPayMessage: FSPMessage?,
    var primaryAction: String?
): Parcelable {
    fun markAllAsPaid() {
        // Reset first so the flag ends true only if an item still has status CHOOSE; for example,
        // items CHOSEN and CHOOSE become WAITING and CHOOSE, leaving needsPayment true.
        this.needsPayment = false

        for (item in items) {
            if (item.status == FSPrizeStatus.CHOSEN) {
                item.status = FSPrizeStatus.WAITING
            }
            if (item.status == FSPrizeStatus.CHOOSE) {
                this.needsPayment = true
            }
        }
    }
}
