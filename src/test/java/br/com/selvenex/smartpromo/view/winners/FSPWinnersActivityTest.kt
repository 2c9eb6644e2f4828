/*
 * Opens the winners card through FeatureFlow, waits until its list shows two rows, then checks
 * that only the signed-in consumer's row has its confetti view visible.
 */
package br.com.selvenex.smartpromo.view.winners

import android.view.View
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPWinnersActivityTest {

    /** J13: the WINNER card lists the campaign's winners; the signed-in consumer's own row gets the confetti. */
    @Test
    fun winnerCardListsTheStubsWinners() {
        val screen = FeatureFlow.openCard<FSPWinnersActivity>("Ganhadores")
        // The checks below read row views, so both the row count and the named row must be present
        // first.
        waitFor("the winners") { rows(screen) == 2 && find(screen, "João P. - Campinas") != null }

        // Walks up the parents from the title's view to the first ancestor holding fsp_left_anim;
        // firstNotNullOf throws if none has it.
        fun confetti(title: String) = generateSequence<View>(find(screen, title)) { it.parent as? View }
            .firstNotNullOf { it.findViewById<View>(R.id.fsp_left_anim) }.visibility
        assertEquals(View.VISIBLE, confetti("Maria S. - São Paulo"))
        // A row that isn't the consumer's keeps the view INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, confetti("João P. - Campinas"))
    }
}
