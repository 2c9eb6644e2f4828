/*
 * Opens the COIN card through FeatureFlow (host app, sign-in, home, then a tap on "Extrato de
 * moedas") and checks FSPStatementActivity against the stub's statement. It checks two sections,
 * coloured amounts, and a search that filters inside the sections. FeatureFlow.waitFor idles the
 * main looper so that Volley's answers and the list updates land before the assertions.
 */
package br.com.selvenex.smartpromo.view.awards

import android.widget.EditText
import androidx.core.content.ContextCompat
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPStatementActivityTest {

    /** J13: the COIN card shows the stub's statement sections and their entries, debits in red. */
    @Test
    fun coinCardShowsTheStubsStatement() {
        val screen = FeatureFlow.openCard<FSPStatementActivity>("Extrato de moedas")
        // Two rows means two sections. The statement counts as loaded once an entry inside one of
        // them is shown.
        waitFor("the statement") { rows(screen) == 2 && find(screen, "Nota nº 12345") != null }
        assertNotNull(find(screen, "Selos"))
        // A debit's amount is drawn in fsp_red and a credit's in fsp_green.
        assertEquals(ContextCompat.getColor(screen, R.color.fsp_red), find(screen, "-30")!!.currentTextColor)
        assertEquals(ContextCompat.getColor(screen, R.color.fsp_green), find(screen, "+50")!!.currentTextColor)
    }

    /** The search reaches into each section: only matching entries stay, and sections without one leave. */
    @Test
    fun searchFiltersEntriesWithinSections() {
        val screen = FeatureFlow.openCard<FSPStatementActivity>("Extrato de moedas")
        waitFor("the statement") { rows(screen) == 2 }

        // Setting the text starts the filter. The lower-case query still matches "Pesquisa
        // respondida", so matching ignores case.
        screen.findViewById<EditText>(R.id.fsp_search_input).setText("pesquisa")
        waitFor("the search") { rows(screen) == 1 && find(screen, "Pesquisa respondida") != null }
        assertNull(find(screen, "Nota nº 12345"))
        // The Selos section has no matching entry, so its header leaves as well.
        assertNull(find(screen, "Selos"))
    }
}
