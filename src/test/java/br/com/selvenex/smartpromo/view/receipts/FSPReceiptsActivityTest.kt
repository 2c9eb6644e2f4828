/*
 * Drives the receipts list through FeatureFlow, which opens the "Notas enviadas" card against a
 * stub holding three receipts. Each test waits on the list before acting, since rows arrive after
 * the card opens. The tests open a row's dialog, follow a photo receipt to the image viewer, and
 * filter the rows by search.
 */
package br.com.selvenex.smartpromo.view.receipts

import android.widget.EditText
import android.widget.ImageView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.dialog
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.tap
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import br.com.selvenex.smartpromo.view.ui.activity.FSPImageViewerActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPReceiptsActivityTest {

    /** J12: the RECEIPT card lists the receipts the stub holds, and a row opens its dialog. */
    @Test
    fun receiptCardListsTheStubsReceiptsAndOpensOne() {
        val screen = FeatureFlow.openCard<FSPReceiptsActivity>("Notas enviadas")
        // Both the count and a store's name are awaited, so the rows are bound and not only
        // counted.
        waitFor("the receipts") { rows(screen) == 3 && find(screen, "Bom Preço Centro") != null }

        tap(screen, "Bom Preço Centro")
        // This text comes from the stub's data for that receipt, one accepted with one chance.
        waitFor("the receipt dialog") { find(dialog(screen), "Nota aceita: 1 chance") != null }
        assertNotNull(find(dialog(screen), screen.getString(R.string.fsp_copy_receipt)))
    }

    /** J14: a photo receipt's "see receipt" opens the image viewer, which shows the stub's image. */
    @Test
    fun photoReceiptOpensTheImageViewer() {
        val screen = FeatureFlow.openCard<FSPReceiptsActivity>("Notas enviadas")
        waitFor("the receipts") { find(screen, "Bom Preço Paulista") != null }
        tap(screen, "Bom Preço Paulista")
        // The dialog is ready once this action appears, and tapping it is what starts the viewer.
        waitFor("the receipt dialog") { find(dialog(screen), screen.getString(R.string.fsp_see_receipt)) != null }
        tap(dialog(screen), screen.getString(R.string.fsp_see_receipt))

        // next takes the activity the list screen started and brings it up.
        val viewer = FeatureFlow.next<FSPImageViewerActivity>(screen)
        waitFor("the receipt image") { viewer.findViewById<ImageView>(R.id.fsp_image_view).drawable != null }
    }

    /** The search keeps the rows that match what is typed (store, number, status...), and clearing it brings all back. */
    @Test
    fun searchNarrowsTheList() {
        val screen = FeatureFlow.openCard<FSPReceiptsActivity>("Notas enviadas")
        waitFor("the receipts") { rows(screen) == 3 }
        val search = screen.findViewById<EditText>(R.id.fsp_search_input)

        // Lowercase "paulista" matches "Bom Preço Paulista", so matching ignores case, and one row
        // of the three remains.
        search.setText("paulista")
        waitFor("the search") { rows(screen) == 1 }
        assertNull(find(screen, "Bom Preço Centro"))
        // An empty query restores every row instead of keeping the filtered list.
        search.setText("")
        waitFor("all receipts again") { rows(screen) == 3 }
    }
}
