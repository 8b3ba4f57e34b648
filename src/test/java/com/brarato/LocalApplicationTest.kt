/*
 * Checks under Robolectric that the running application is LocalApplication and that LifeCycle
 * tracks launched activities as a stack: after two launches, the later one is on top and the
 * earlier one is the page before it.
 */
package com.brarato

import org.robolectric.RuntimeEnvironment
import com.brarato.base.context.LifeCycle
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalApplicationTest {

    @Test
    fun applicationRegistersLifeCycle() {
        assertTrue(RuntimeEnvironment.getApplication() is LocalApplication)
        val first = Robolectric.buildActivity(OldWalletActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(OldWalletActivity::class.java).setup().get()
        // Order matters: second was built last, so it must be on top, with first as the previous
        // page.
        assertSame(second, LifeCycle.stackTop())
        assertSame(first, LifeCycle.prePage())
    }
}
