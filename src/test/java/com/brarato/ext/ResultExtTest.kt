/*
 * Checks the Intent getInt extension: it reads an int from the query of a link's data URI built by
 * assembleUrl, returns the default when the key is absent, and also reads a plain int extra.
 */
package com.brarato.ext

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultExtTest {

    @Test
    fun intOfALinkComesFromItsQuery() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(assembleUrl("yxr2b://native/contract", mapOf("contractId" to 42))))
        assertEquals(42, link.getInt("contractId", 0))
        assertEquals(0, link.getInt("roomId", 0))
        assertEquals(7, Intent().putExtra("contractId", 7).getInt("contractId", 0))
    }
}
