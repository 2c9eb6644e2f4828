/*
 * Opens the COUPON card ("Números da sorte") through FeatureFlow and checks that
 * FSPCouponsActivity lists both of the consumer's lucky numbers and the draw date, as the stub
 * holds them.
 */
package br.com.selvenex.smartpromo.view.coupons

import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.find
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.rows
import br.com.selvenex.smartpromo.view.campaigncontent.FeatureFlow.waitFor
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPCouponsActivityTest {

    /** J13: the COUPON card lists the consumer's coupons as the stub holds them. */
    @Test
    fun couponCardListsTheStubsCoupons() {
        val screen = FeatureFlow.openCard<FSPCouponsActivity>("Números da sorte")
        // The list counts as loaded once it has two rows and shows the first number, written with
        // a thousands dot.
        waitFor("the coupons") { rows(screen) == 2 && find(screen, "Nº da sorte 12.345") != null }
        assertNotNull(find(screen, "Nº da sorte 67.890"))
        assertNotNull(find(screen, "Sorteio de 20/12/2026"))
    }
}
